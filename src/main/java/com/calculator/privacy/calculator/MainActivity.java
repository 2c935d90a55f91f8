/*
 * A calculator screen that builds an arithmetic expression string from button taps, evaluates it,
 * and also serves as the entry point for a password flow. Each key handler reached from onClick
 * edits the shared fields expression and justEvaluated, then rewrites expressionView. calculate
 * closes any open brackets, evaluates, and writes the result plus a history line. The
 * PasswordManager built in onCreate from the launch extra decides the mode. In set-password mode
 * operators, decimals and brackets are ignored and "=" hands the typed text to savePassword.
 * Otherwise "=" first asks checkUnlockCode and, on a match, opens ImageListActivity and finishes.
 * onCreate must run before any handler, since they all use passwordManager and the views.
 */
package com.calculator.privacy.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import base.helper.util.StringUtils;

import calc.app.core.calculator.ExpressionEvaluator;
import calc.app.core.calculator.PasswordManager;
import calc.app.core.calculator.QuitListener;
import calc.app.core.common.AdContainer;
import calc.app.core.common.AdListener;
import calc.app.core.common.Operator;

import com.calculator.privacy.album.ImageListActivity;

import ads.sdk.core.loader.AdBannerLoader;
import ads.sdk.core.loader.AdNativeLoader;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    //公式/结果
    public AppCompatTextView expressionView, resultView;

    //历史记录和当前算式
    public String historyText = "";//历史记录
    /**
     * Holds the text being edited and shown in expressionView; after calculate it holds the
     * formatted result or "Math Error", which the next edit either replaces or extends depending
     * on justEvaluated.
     */
    public String expression = "";//表达式

    //为1表示刚完成计算，下次输入前先清空表达式；为0表示正在输入
    public int justEvaluated = 0;


    public ExpressionEvaluator evaluator = new ExpressionEvaluator();

    //用于检测是否设置密码/输入框里面的内容是否为密码
    public PasswordManager passwordManager;

    /**
     * Puts 1 into "SET_PASSWORD_KEY" when clearPassword is true and 3 otherwise; onCreate reads it
     * back with a default of -1, so a launch that skips this method passes -1 to PasswordManager.
     */
    public static void launch(Context context, boolean clearPassword) {

        Intent intent = new Intent(context, MainActivity.class);

        intent.putExtra("SET_PASSWORD_KEY", clearPassword ? 1 : 3);

        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(2131427357);

        expressionView = findViewById(2131230980);
        resultView = findViewById(2131230978);

        // Each id here gets this activity as its click listener, and onClick needs a matching case
        // for it; a listed id with no case is silently ignored because the switch has no default.
        int[] id = new int[]{2131230767,//1
                2131230768,//2
                2131230769,//3
                2131230770,//4
                2131230771,//5
                2131230772,//6
                2131230773,//7
                2131230774, //8
                2131230775, //9
                2131230766, //0
                2131230784, // .
                2131230783, // +
                2131230781, // -
                2131230782, // ×
                2131230779, // /
                2131230776,//括号
                2131230780, // =
                2131230777, //AC
                2131230778, //移除
        };
        for(int i = 0; i < id.length; i++) {
            findViewById(id[i]).setOnClickListener(this);
        }
        /**
         * 开启密码输入
         */
        int launchFor = getIntent().getIntExtra("SET_PASSWORD_KEY", -1);
        passwordManager = new PasswordManager(this, launchFor);
        // Set-password mode hides the action bar and the result line and shows view 2131230876;
        // every other handler also checks this mode, so it stays fixed for the life of the
        // activity.
        if(passwordManager.isSetPasswordMode()) {
            if(getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            resultView.setVisibility(View.GONE);
            findViewById(2131230876).setVisibility(View.VISIBLE);
        }


        AdBannerLoader adBannerLoader = new AdBannerLoader(this, "710001");
        adBannerLoader.setAdListener(new AdListener());
        adBannerLoader.load();

        RelativeLayout layout = findViewById(2131230916);

        AdNativeLoader adNativeLoader = new AdNativeLoader(this, "730001");
        adNativeLoader.setAdContainer(new AdContainer(layout));
        adNativeLoader.load();
    }

    @Override
    public void onBackPressed() {
        //退出程序
        if(passwordManager.isSetPasswordMode()) {
            //设置密码模式直接返回
            super.onBackPressed();
        }else {
            // Outside set-password mode back never closes directly: "No" has a null listener and
            // only dismisses, "Yes" goes to QuitListener, and a banner load is started every time
            // the dialog is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure to quit the App?");
            builder.setNegativeButton("No", null);
            builder.setPositiveButton("Yes", new QuitListener(this));
            builder.create().show();

            AdBannerLoader adBannerLoader = new AdBannerLoader(this, "710001");
            adBannerLoader.setAdListener(new AdListener());
            adBannerLoader.load();
        }
    }

    @Override
    public void onClick(View v) {
        // Digits 1 to 9 share appendInput, while 0, the point and the bracket key have their own
        // methods because they follow extra rules; AC clears everything and DELETE drops one
        // character.
        switch (v.getId()){
            case 2131230767: // 1
                appendInput("1");
                break;

            case 2131230768: // 2
                appendInput("2");
                break;

            case 2131230769: // 3
                appendInput("3");
                break;

            case 2131230770: // 4
                appendInput("4");
                break;

            case 2131230771: // 5
                appendInput("5");
                break;

            case 2131230772: // 6
                appendInput("6");
                break;

            case 2131230773: // 7
                appendInput("7");
                break;

            case 2131230774: // 8
                appendInput("8");
                break;

            case 2131230775: // 9
                appendInput("9");
                break;

            case 2131230766: // 0
                inputZero();
                break;

            case 2131230784: // .
                inputDecimal();
                break;

            case 2131230783: // +
                appendOperator(Operator.PLUS);
                break;

            case 2131230781: // -
                appendOperator(Operator.LESS);
                break;

            case 2131230782: // ×
                appendOperator(Operator.MULT);
                AdBannerLoader adBannerLoader = new AdBannerLoader(this, "710001");
                adBannerLoader.setAdListener(new AdListener());
                adBannerLoader.load();
                break;

            case 2131230779: // ÷
                appendOperator(Operator.DIVIDE);
                break;

            case 2131230776: // (
                inputParenthesis();
                break;

            case 2131230780: // =
                calculate();
                break;

            case 2131230777: // AC
                deleteOrClear(true);
                break;

            case 2131230778: // DELETE
                deleteOrClear(false);
                break;

        }
    }

    /**
     * 创建配置菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 传入自定义的menu布局
        if (!StringUtils.isPro()) {
            // The menu is inflated only when StringUtils.isPro() returns false; returning true
            // makes it visible.
            getMenuInflater().inflate(2131492864, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opening the image list also finishes this activity, so back from the list does not
        // return to the calculator.
        if (item.getItemId() == 2131230908) {
            //跳转到图片列表
            startActivity(new Intent(this, ImageListActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 附加输入
     */
    public final void appendInput(String character) {
        // After a result, a digit starts a fresh expression: "12" with justEvaluated 1 followed by
        // "3" gives "3", not "123".
        if (justEvaluated == 1) {
            justEvaluated = 0;
            expression = "";
        }
        // Append character depending on the last character.
        if (expression.length() == 0) {
            expression += character;
        } else {
            char prevChar = expression.charAt(expression.length() - 1);
            // A digit is appended only after a digit, operator, '(' or '.'; after ')', 'π' or 'e'
            // the tap is dropped, so "(2)" followed by "5" stays "(2)".
            if (StringUtils.isDigit(prevChar) || StringUtils.isOperator(prevChar) ||
                    prevChar == '(' ||prevChar == '.') {
                expression += character;
            }
        }
        expressionView.setText(expression);
    }

    /**
     * 附加操作符
     */
    public final void appendOperator(Operator operator) {
        // In set-password mode operators are ignored, so the entered password contains only what
        // the digit, zero and delete keys produce.
        if (passwordManager.isSetPasswordMode()) {
            //设置密码模式
            return;
        }
        if (expression.length() == 0) {
            // An empty expression accepts only + or - as a leading sign; "" followed by × stays
            // "".
            if (operator.equals(Operator.PLUS) || operator.equals(Operator.LESS)) {
                expression += operator.getSymbol();
            }
        } else {
            // An operator right after another operator or after '.' is refused: "3+" followed by ×
            // stays "3+".
            if (StringUtils.isDigit(expression.charAt(expression.length() - 1)) || //数字
                expression.charAt(expression.length() - 1) == ')' ||//)
                expression.charAt(expression.length() - 1) == '(' ||//(
                expression.charAt(expression.length() - 1) == 'π' ||//π
                expression.charAt(expression.length() - 1) =='e'){//e
                expression += operator.getSymbol();
            }
        }
        expressionView.setText(expression);
        // Resetting here lets an operator continue from a result: "12" then + gives "12+". A refused
        // operator keeps the flag, so a digit after "Math Error" still starts a new expression.
        if (expression.endsWith(operator.getSymbol())) {
            justEvaluated = 0;
        }
    }

    /**
     * 输入小数点
     */
    public final void inputDecimal() {

        // The reset happens before the mode check, so a pending result is cleared even when the
        // point itself is then ignored.
        if (justEvaluated == 1) {
            expression = "";
            justEvaluated = 0;
        }
        if(passwordManager.isSetPasswordMode()) {
            return;
        }
        // Input decimal point depending on the last character.
        if (expression.length() == 0) {
            //没有内容
            expression += "0.";
        } else {
            // "3+" becomes "3+0.". After '(', ')' or '.', or in a number that has a point, nothing
            // is added.
            if (StringUtils.isOperator(expression.charAt(expression.length() - 1))) {
                //输入内容最后一个字符是操作符
                expression += "0.";
            } else if (StringUtils.isDigit(expression.charAt(expression.length() - 1))) {
                //输入内容是数字
                if (!expression.replaceAll(".*[^0-9.]", "").contains(".")) {
                    expression += ".";
                }
            } else {
                expression += "";
            }
        }
        expressionView.setText(expression);
    }

    /**
     * 输入括号
     */
    public final void inputParenthesis() {

        if(justEvaluated == 1) {
            //如果justEvaluated为1
            expression = "";
            justEvaluated = 0;
        }
        if(passwordManager.isSetPasswordMode()) {
            return;
        }

        if(expression.length() == 0) {
            expression += "(";
        }else {
            /*输入内容不为空*/
            if(StringUtils.isOperator(expression.charAt(expression.length() - 1))) {
                /*最后一个输入的是是操作符则添加括号*/
                expression += "(";
            }else if(StringUtils.isDigit(expression.charAt(expression.length() - 1)) ||
                    expression.charAt(expression.length() - 1) == 'π' ||
                    expression.charAt(expression.length() - 1) =='e' ||
                    expression.charAt(expression.length() - 1) == ')'){
                /*上一个输入的是数字或右括号,判断是否还有未闭合的左括号*/
                int openBrackets = 0;//未闭合的左括号数
                // Counts '(' minus ')' across the whole expression; a positive total means at
                // least one bracket is still open.
                for (int i = 0; i < expression.length(); i++) {
                    if (expression.charAt(i) == '(') {
                        openBrackets++;
                    } else if (expression.charAt(i) == ')') {
                        openBrackets--;
                    }
                }
                // "5", "(2)" and "(2)+5" become "5×(", "(2)×(" and "(2)+5×(", "(2+3" becomes "(2+3)".
                if(openBrackets <= 0) {
                    /*没有左括号，补乘号并开括号*/
                    expression += "×(";
                }else{
                    /*已有左括号，补右括号*/
                    expression+=")";
                }
            }

        }

        expressionView.setText(expression);
    }
    /**
     * Input 0 depending on the last characters: a 0 is not added after a lone 0
     * or after a 0 that follows a non-digit.
     */
    public final void inputZero() {

        if(justEvaluated == 1) {
            expression = "";
            justEvaluated = 0;
        }
        // In set-password mode a 0 is added only once something has already been typed, so this
        // key cannot start the entry; later zeros are kept without the single-zero rules below.
        if(passwordManager.isSetPasswordMode()) {
            if(expression.length() == 0) {
                return;
            }
            expression += "0";
            expressionView.setText(expression);
            return;
        }

        // Input zero depending on the last character.
        if (expression.length() == 0) {
            //没有输入内容
            expression += "0";
        } else if(expression.length() ==1){
            //输入的内容为一个字符
            if(expression.charAt(0) == '0'){
                // "0" stays "0"; "7" becomes "70" and "(" becomes "(0".
                expression += "";
            }else {
                expression +="0";
            }
        } else {
            // "10" becomes "100" because its second-to-last character is a digit; "3+" becomes
            // "3+0" because its last character is not 0; "3+0" stays unchanged because '+' is not
            // a digit and the last character is 0.
            if (StringUtils.isDigit(expression.charAt(expression.length() - 2)) ||
                    expression.charAt(expression.length() - 1) != '0') {
                /*上一个输入的数字 或者 输入的最后一位不是0，就加0*/
                expression += "0";
            } else if (expression.charAt(expression.length() - 1) == '0') {
                //上一个输入的最后一位是‘0’
                expression += "";
            }

        }
        expressionView.setText(expression);

    }

    /**
     * 计算结果
     */
    public final void calculate() {
        if(passwordManager.isSetPasswordMode()) {
            // In set-password mode "=" never evaluates anything; the display is cleared only when
            // savePassword returns true, otherwise the typed text stays for correction.
            if(passwordManager.savePassword(expression)) {
                deleteOrClear(true);
            }
            return;
        }


        // The unlock check runs before evaluation, so an expression that checkUnlockCode accepts
        // opens the image list and is never computed.
        if(passwordManager.checkUnlockCode(expression)) {
            startActivity(new Intent(this, ImageListActivity.class));
            finish();
            return;
        }

        try {
            //判断左右括号的数量
            int leftCount = 0; //左括号计数
            int rightCount = 0;//右括号计数

            for (int i = 0; i < expression.length(); i++) {
                if (expression.charAt(i) == '(') {
                    leftCount++;
                }
                if (expression.charAt(i) == ')') {
                    rightCount++;
                }
            }
            //补全右括号，准备计算
            StringBuilder stringBuilder = new StringBuilder(expression);
            // "(2+(3" has two '(' and no ')', so "))" is appended and "(2+(3))" is evaluated;
            // surplus ')' give a negative count and nothing is appended.
            int missingBrackets = leftCount - rightCount;
            while (missingBrackets > 0) {
                stringBuilder.append(')');
                --missingBrackets;
            }
            expression = stringBuilder.toString();
            expressionView.setText(expression);
            // History is rebuilt on each evaluation from a newline and the completed expression;
            // "=result" is appended below and the whole text replaces resultView.
            historyText = "\n" + expression;
            double value =
                    evaluator.evaluate(expression, 6, 0);
            //结果显示
            if(value == Double.MAX_VALUE) {
                expression = "Math Error";
            }else {
                expression = String.valueOf(value);
                //判断显示整数
                if (expression.charAt(expression.length() - 2) == '.' &&
                        expression.charAt(expression.length() - 1) == '0') {
                    expression = expression.substring(0, expression.length() - 2);
                }
            }
            historyText += "=" + expression;
            resultView.setText(historyText);
            expressionView.setText(expression);
            //结果计算完成
            justEvaluated = 1;

        } catch (Exception e) {
            //发生错误
            expressionView.setText("=MathError");
            justEvaluated = 1;
            e.printStackTrace();
        }
    }


    /**
     * 清除屏幕上的显示结果/表达式
     */
    public final void deleteOrClear(boolean all) {

        // A full clear also empties the history line; a single delete keeps history and
        // justEvaluated as they are and does nothing on an empty expression.
        if(all){
            expression = "";
            historyText = "";
            resultView.setText(historyText);
            expressionView.setText(expression);
        }else {
            if(expression.length() == 0){
                return;
            }
            expression = expression.substring(0, expression.length() - 1);
            expressionView.setText(expression);
        }

    }



}
