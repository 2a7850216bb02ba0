/*
 * Runs search from both the search text view and the keyboard's editor action. search posts the
 * trimmed keyword and refills the adapter from the reply. The adapter reports a tap on a level-3
 * entry by group and child position, and onSanjiItemClick turns that entry into the result. The
 * error, cancel and finish callbacks are empty, so a failed request leaves the list as it was.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.adapter.IndustrySearchAdapter;
import com.melbevik.jxtt.bean.IndustrySearchBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 行业搜索: industry/searchIndustry by keyword; the results are level-2 industries, each with its
 * matching level-3 entries. A pick answers RESULT_OK with "industry_id" (int) and "industry_name".
 */
public class IndustrySearchActivity extends Activity implements View.OnClickListener, IndustrySearchAdapter.OnItemClickListener {

    private static final String TAG = IndustrySearchActivity.class.getSimpleName();
    private EditText et;
    private IndustrySearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_search);
        findViewById(R.id.industry_search_back_iv).setOnClickListener(this);
        findViewById(R.id.industry_search_tv).setOnClickListener(this);
        et = (EditText) findViewById(R.id.industry_search_et);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Runs for every action id, including the enter key, and returning true consumes the
            // event.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        RecyclerView rv = (RecyclerView) findViewById(R.id.industry_search_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IndustrySearchAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.industry_search_back_iv:
                finish();
                break;
            case R.id.industry_search_tv:
                search();
                break;
        }
    }

    private void search() {
        String keyword = et.getText().toString().trim();
        // An empty or all-space keyword shows a toast and sends no request.
        if (keyword.equals("")) {
            Toast.makeText(this, "请输入数据", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams(Contact.addressurl + "industry/searchIndustry");
        params.addBodyParameter("keyword", keyword);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Logs the raw reply before parsing.
                Log.e(TAG, s);
                IndustrySearchBean bean = JsonUtil.json2Bean(s, IndustrySearchBean.class);
                // Only recode 400 with at least one level-2 group counts as a hit. Any other reply
                // empties the list and shows the "no result" label.
                boolean found = bean.getRecode() == 400 && bean.getData().size() > 0;
                if (found) {
                    adapter.setDatas(bean.getData());
                } else {
                    // Clears the adapter's own list, so an older search's results do not stay on
                    // screen.
                    adapter.getDatas().clear();
                }
                adapter.notifyDataSetChanged();
                findViewById(R.id.industry_search_no_tv).setVisibility(found ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onSanjiItemClick(View v, int p, int c) {
        // p picks the level-2 group and c the level-3 entry inside it; e.g. p=1, c=0 is the first
        // entry of the second group.
        IndustrySearchBean.DataBean.ListBean item = adapter.getDatas().get(p).getList().get(c);
        Intent intent = new Intent();
        intent.putExtra("industry_id", item.getIndustry_id());
        intent.putExtra("industry_name", item.getTitle());
        setResult(RESULT_OK, intent);
        finish();
    }
}
