/*
 * Lets the user pick a search category and enter a keyword or barcode, then opens the matching
 * result screen. The spinner listener stores the chosen position in type, and the search button
 * hands the typed text to doSearch, which reads that type. Digits-only text goes to
 * GoodsListActivity as a code lookup, and other text goes to SearchResultActivity with the
 * category index. Both back controls and the title bar's left image close the screen.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索主页
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private TitleBuilder titleBuilder;

    private Spinner spin_circle_cate; // 选择分类

    private EditText et_search; // 关键字搜索

    private TextView tv_back_scan; //返回扫描

    private Button btn_ok; // 搜索

    private LinearLayout ll_back_scan; // 返回扫描

    ArrayAdapter<String> circleCateAdapter = null;

    /**
     * Order matters: each index is sent as the type extra, and SearchResultActivity picks its
     * fragment by it, from 0 for goods through 4 for experiments.
     */
    private String[] cates = {"商品", "服务", "实验室", "设备", "实验"};

    /**
     * Starts at 0, matching the first entry selected in setSpinner, so a search made without
     * touching the spinner is a goods search.
     */
    private int type; // 搜索类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Clicks on the left image come back to onClick, where the titlebar_iv_left case finishes
        // the screen.
        titleBuilder = new TitleBuilder(this)
                .setTitleText("输入条形码/关键字")
                .setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(this);
        initView();
        setSpinner();
    }

    /**
     * 初始化页面元素
     */
    private void initView() {
        spin_circle_cate = (Spinner) findViewById(R.id.spin_circle_cate);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_back_scan = (TextView) findViewById(R.id.tv_back_scan);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        ll_back_scan = (LinearLayout) findViewById(R.id.ll_back_scan);
        ll_back_scan.setOnClickListener(this);
        tv_back_scan.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    /**
     * 查询类型
     */
    private void setSpinner() {

        //将可选内容与ArrayAdapter连接起来
        circleCateAdapter = new ArrayAdapter<>(this, R.layout.my_spinner, cates);

        //将ArrayAdapter与spinner相联
        spin_circle_cate.setAdapter(circleCateAdapter);
        spin_circle_cate.setSelection(0, true);
        circleCateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //添加监听器
        spin_circle_cate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spin_circle_cate.setSelection(position, true);
                type = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_scan:
            case R.id.ll_back_scan:
                finish();
                break;

            case R.id.btn_ok:
                // Only a completely empty field is rejected here, so doSearch never receives an
                // empty key; a field of spaces passes and, not being all digits, becomes a keyword
                // search.
                if (!et_search.getText().toString().equals("")) {
                    doSearch(et_search.getText().toString());
                } else {
                    ToastUtils.showToast(SearchActivity.this, "请输入内容后操作", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.titlebar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 关键字查询，纯数字按条形码查询商品
     */
    private void doSearch(String key) {
        // The pattern also matches the empty string, which the check in onClick keeps out; a key
        // such as 12345 matches, while a key such as abc12 does not.
        String regex = "^[0-9]*$";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(key);
        Intent result = new Intent();
        if (matcher.find()) {
            result.setClass(this, GoodsListActivity.class);
            result.putExtra("code", key);
            // The code extra carries the digits, and isScan with the fixed title goes along to
            // GoodsListActivity for this lookup.
            result.putExtra("isScan", true);
            result.putExtra("cateName", "搜索结果");
            startActivity(result);
        } else {
            result.setClass(this, SearchResultActivity.class);
            result.putExtra("keyWords", key);
            // type is the spinner index stored by the listener, read by SearchResultActivity to
            // choose its fragment.
            result.putExtra("type", type);
            startActivity(result);
        }
    }
}
