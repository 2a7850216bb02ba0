/*
 * Shows the user's book list from the server: the first book fills a header card with cover,
 * title, author and type, and the rest go to a three-column grid adapter. A label switches the
 * adapter into a selection mode; while it is on, the bottom bar deletes either the selected ids or
 * every id in datasAll by posting a comma-joined list. A 400 reply to a delete resets the mode and
 * reloads through getDatas. The header button and grid taps open a PDF reader or an image reader
 * depending on file_type. The network callbacks write datasAll, datas and dataBean, and the click
 * handlers read them, so datas and dataBean exist only after a load that returned at least one
 * book.
 */
package com.melbevik.jxtt.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.PDFBofangActivity;
import com.melbevik.jxtt.activity.TupianyueduActivity;
import com.melbevik.jxtt.adapter.ShujiaListAdapter;
import com.melbevik.jxtt.bean.ShujiaBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能:书架
 */

public class ShujiaFragment extends Fragment implements View.OnClickListener, ShujiaListAdapter.OnItemClickListener, ShujiaListAdapter.OnSelectListener
{

    private static final String TAG = ShujiaFragment.class.getSimpleName();
    private View view;
    private TextView bianji_tv;
    private RecyclerView rv;
    /**
     * PDF location handed to the reader when a book's own path is null or empty.
     */
    private String path = "http://www.bookshelf.example/public/uploads/manual/13/20190705/32bf8d880e08cd951201e9ce85bb7cef.pdf";
    private TextView shanchu_tv;
    /**
     * Mirrors the label state and is pushed into the adapter with setBianji; it is true only while
     * the bottom bar is shown.
     */
    private boolean bianji;
    private LinearLayout bottom_ll;
    private ShujiaListAdapter adapter;
    private RelativeLayout xuanzhong_rl;
    private RelativeLayout no_rl;
    private LinearLayout neirong_ll;
    /**
     * Every book except the first, in server order; the grid shows this list, and onItemClick
     * indexes it by adapter position.
     */
    private List<ShujiaBean.DataBean> datas;
    /**
     * Full list from the last load; it is empty before any load and after a non-400 reply, and it
     * supplies the ids for the clear-all action.
     */
    private List<ShujiaBean.DataBean> datasAll;
    /**
     * First book of the last non-empty load, shown in the header card; a later empty load leaves
     * it at its old value.
     */
    private ShujiaBean.DataBean dataBean;
    private ImageView iv;
    private TextView name_tv;
    private TextView author_tv;
    private TextView type_tv;
    private TextView qingkong_tv;
    /**
     * Array copy of a book's image_path list, rebuilt on every open because the images extra is
     * passed as a String array.
     */
    private String[] imageDatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The request starts only after initView has bound the views, because its callback writes
        // into those views and the adapter.
        view = inflater.inflate(R.layout.fragment_shujia, container, false);
        initView(view);
        getDatas();
        return view;
    }

    private void initView(View view)
    {
        bianji_tv = (TextView) view.findViewById(R.id.shujia_fragment_bianji_tv);
        bianji_tv.setOnClickListener(this);
        no_rl = (RelativeLayout) view.findViewById(R.id.shujia_fragment_no_rl);
        neirong_ll = (LinearLayout) view.findViewById(R.id.shujia_fragment_neirong_ll);
        datasAll = new ArrayList<>();
        view.findViewById(R.id.shujia_fragment_jixuyuedu_tv).setOnClickListener(this);
        iv = (ImageView) view.findViewById(R.id.shujia_fragment_iv);
        name_tv = (TextView) view.findViewById(R.id.shujia_fragment_name_tv);
        author_tv = (TextView) view.findViewById(R.id.shujia_fragment_author_tv);
        type_tv = (TextView) view.findViewById(R.id.shujia_fragment_type_tv);
        xuanzhong_rl = (RelativeLayout) view.findViewById(R.id.shujia_fragment_xuanzhong_rl);
        bottom_ll = (LinearLayout) view.findViewById(R.id.shujia_fragment_bottom_ll);
        qingkong_tv = (TextView) view.findViewById(R.id.shujia_fragment_bottom_qingkong_tv);
        qingkong_tv.setOnClickListener(this);
        shanchu_tv = (TextView) view.findViewById(R.id.shujia_fragment_bottom_shanchu_tv);
        shanchu_tv.setOnClickListener(this);
        rv = (RecyclerView) view.findViewById(R.id.shujia_fragment_list_rv);
        // Vertical grid with three columns; the adapter reports item taps and selection changes
        // back through this fragment's listener methods.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        adapter = new ShujiaListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnSelectListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    private void getDatas()
    {
        // user_id is read from the "user" preferences; if it is missing, an empty string is posted
        // and the server's reply decides the outcome.
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl + "mybook/myBookList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String s)
            {
                Log.e(TAG, s);
                // The reply can arrive after the fragment is detached, so this return keeps the
                // callback from touching views or getContext() once the fragment is gone.
                if (!isAdded())
                {
                    return;
                }
                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    int recode = jsonObject.getInt("recode");
                    // Only recode 400 is treated as a list; any other code is shown the same way
                    // as an empty shelf.
                    if (recode == 400)
                    {
                        ShujiaBean shujiaBean = JsonUtil.json2Bean(s, ShujiaBean.class);
                        // An empty list shows the placeholder and greys the label; the size check
                        // in onClick then refuses to enter selection mode.
                        if (shujiaBean.getData().size() <= 0)
                        {
                            datasAll = shujiaBean.getData();
                            no_rl.setVisibility(View.VISIBLE);
                            neirong_ll.setVisibility(View.GONE);
                            bianji_tv.setTextColor(Color.parseColor("#999999"));
                        } else
                        {
                            no_rl.setVisibility(View.GONE);
                            neirong_ll.setVisibility(View.VISIBLE);
                            datasAll = shujiaBean.getData();
                            // Split example: a reply with books A, B and C puts A in dataBean for
                            // the header and B and C in datas for the grid, so grid position 0 is
                            // datasAll index 1.
                            dataBean = datasAll.get(0);
                            datas = new ArrayList<>();
                            for (int i = 1; i < datasAll.size(); i++)
                            {
                                datas.add(datasAll.get(i));
                            }
                            Log.e(TAG, "==========" + datas.size());
                            name_tv.setText(dataBean.getManual_title());
                            // A null or empty real_name shows the fixed text 无名氏 instead.
                            if (dataBean.getReal_name() == null || dataBean.getReal_name().equals(""))
                            {
                                author_tv.setText("无名氏");
                            } else
                            {
                                author_tv.setText(dataBean.getReal_name());
                            }
                            if (dataBean.getManual_type_name() == null || dataBean.getManual_type_name().equals(""))
                            {
                                type_tv.setText("没有类型");
                            } else
                            {
                                type_tv.setText(dataBean.getManual_type_name());
                            }
                            // A null or empty image URL loads the bundled default drawable
                            // instead.
                            if (dataBean.getImage() != null && !dataBean.getImage().equals(""))
                            {
                                Glide.with(getContext()).load(dataBean.getImage()).into(iv);
                            } else
                            {

                                Glide.with(getContext()).load(R.drawable.shujia_moren_touxiang).into(iv);
                            }
                            Log.e(TAG, "==========" + datas.size());
                            // Each load hands the adapter a new list, so a reload after a delete
                            // drops the removed books.
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        }
                    } else
                    {
                        datasAll = new ArrayList<>();
                        no_rl.setVisibility(View.VISIBLE);
                        neirong_ll.setVisibility(View.GONE);
                        bianji_tv.setTextColor(Color.parseColor("#999999"));
                    }
                } catch (JSONException e)
                {
                    // A missing or non-numeric recode, or an unparsable body, ends here and leaves
                    // the screen as it was.
                    e.printStackTrace();
                }
            }

            // Failures and cancellation are not handled, so the screen keeps whatever it showed
            // before the request.
            @Override
            public void onError(Throwable throwable, boolean b)
            {

            }

            @Override
            public void onCancelled(CancelledException e)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    @Override
    public void onClick(View view)
    {
        // Shared by the two delete branches below, which join ids with commas.
        StringBuilder sb = new StringBuilder();
        switch (view.getId())
        {
            case R.id.shujia_fragment_bianji_tv:
                // Before any load, datasAll is the empty list from initView, so this shows the
                // toast rather than failing.
                if (datasAll.size() <= 0)
                {
                    Toast.makeText(getContext(), "当前没有数据", Toast.LENGTH_SHORT).show();
                } else
                {
                    // The label text itself holds the mode: 编辑 enters selection mode, and 完成
                    // leaves it, clears the adapter's selection and resets the delete button's
                    // count.
                    if (bianji_tv.getText().equals("编辑"))
                    {
                        xuanzhong_rl.setVisibility(View.GONE);
                        bottom_ll.setVisibility(View.VISIBLE);
                        bianji_tv.setText("完成");
                        bianji = true;
                        adapter.setBianji(bianji);
                        adapter.notifyDataSetChanged();
                    } else if (bianji_tv.getText().equals("完成"))
                    {
                        xuanzhong_rl.setVisibility(View.VISIBLE);
                        bottom_ll.setVisibility(View.GONE);
                        bianji_tv.setText("编辑");
                        shanchu_tv.setText("删除");
                        bianji = false;
                        adapter.setBianji(bianji);
                        adapter.setXuanzhong(new ArrayList<String>());
                        adapter.notifyDataSetChanged();
                    }

                }
                break;
            case R.id.shujia_fragment_jixuyuedu_tv:
                // file_type 1 opens the PDF reader and 2 opens the image reader; any other value
                // does nothing.
                if (dataBean.getFile_type() == 1)
                {
                    Intent intent = new Intent(getContext(), PDFBofangActivity.class);
                    // With no path, only the fallback PDF is passed; the id, book_state, title,
                    // cover and share extras go along only with a real path.
                    if (dataBean.getPath() == null || dataBean.getPath().equals(""))
                    {
                        intent.putExtra("path", path);
                    } else
                    {
                        intent.putExtra("path", dataBean.getPath());
                        intent.putExtra("manual_id", dataBean.getId());
                        intent.putExtra("book_state", 1);
                        intent.putExtra("title", dataBean.getManual_title());
                        intent.putExtra("fengmian", dataBean.getImage());
                        intent.putExtra("share_url", dataBean.getShare_url());
                    }
                    startActivity(intent);
                } else if (dataBean.getFile_type() == 2)
                {
                    Intent intent = new Intent(getContext(), TupianyueduActivity.class);
                    List<String> image_path = dataBean.getImage_path();
                    imageDatas = new String[image_path.size()];
                    image_path.toArray(imageDatas);
                    intent.putExtra("images", imageDatas);
                    intent.putExtra("manual_id", dataBean.getId());
                    intent.putExtra("book_state", 1);
                    intent.putExtra("title", dataBean.getManual_title());
                    intent.putExtra("fengmian", dataBean.getImage());
                    intent.putExtra("share_url", dataBean.getShare_url());
                    startActivity(intent);
                }
                break;
            case R.id.shujia_fragment_bottom_qingkong_tv:
                // Clear-all sends every id in datasAll, including the header book; a single id is
                // sent bare, and ids 5, 8 and 9 become "5,8,9".
                if (datasAll.size() <= 0)
                {
                    Toast.makeText(getContext(), "请选择", Toast.LENGTH_SHORT).show();
                } else if (datasAll.size() == 1)
                {
                    shanchu(datasAll.get(0).getId() + "");
                } else
                {
                    for (int i = 0; i < datasAll.size(); i++)
                    {
                        if (i == 0)
                        {
                            sb.append(datasAll.get(i).getId() + "");
                        } else
                        {
                            sb.append("," + datasAll.get(i).getId() + "");
                        }
                    }
                    shanchu(sb.toString());
                }
                break;
            case R.id.shujia_fragment_bottom_shanchu_tv:
                // The adapter collects the selected ids as the user taps in selection mode; they
                // are joined the same way as in clear-all.
                List<String> xuanzhong = adapter.getXuanzhong();
                if (xuanzhong.size() <= 0)
                {
                    Toast.makeText(getContext(), "请选择", Toast.LENGTH_SHORT).show();
                } else if (xuanzhong.size() == 1)
                {
                    shanchu(xuanzhong.get(0) + "");
                } else
                {
                    for (int i = 0; i < xuanzhong.size(); i++)
                    {
                        if (i == 0)
                        {
                            sb.append(xuanzhong.get(i) + "");
                        } else
                        {
                            sb.append("," + xuanzhong.get(i) + "");
                        }
                    }
                    shanchu(sb.toString());
                }
                break;
        }
    }

    /**
     * ids is a single id or a comma-separated id list. On recode 400 the edit mode is reset and the
     * list is reloaded. Other codes leave the screen as it is.
     */
    private void shanchu(String ids)
    {
        // Uses the same preference lookup as getDatas, so both requests identify the same user.
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl + "mybook/delBook";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("manual_ids", ids);
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String s)
            {
                Log.e(TAG, s);
                if (!isAdded())
                {
                    return;
                }
                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    int recode = jsonObject.getInt("recode");
                    if (recode == 400)
                    {
                        // Repeats the reset from the 完成 branch of onClick, so the screen leaves
                        // selection mode before the list it selected from is replaced.
                        bianji_tv.setText("编辑");
                        bottom_ll.setVisibility(View.GONE);
                        xuanzhong_rl.setVisibility(View.VISIBLE);
                        shanchu_tv.setText("删除");
                        bianji = false;
                        adapter.setBianji(bianji);
                        adapter.setXuanzhong(new ArrayList<String>());
                        adapter.notifyDataSetChanged();
                        // Header and grid are rebuilt from the server's new list rather than by
                        // removing items locally.
                        getDatas();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b)
            {

            }

            @Override
            public void onCancelled(CancelledException e)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // position indexes datas, which skips the first book, matching the grid order set in
        // getDatas; only path, id and title extras are sent from here.
        if (datas.get(position).getFile_type() == 1)
        {
            Intent intent = new Intent(getContext(), PDFBofangActivity.class);
            if (datas.get(position).getPath() == null || datas.get(position).getPath().equals(""))
            {
                intent.putExtra("path", path);
            } else
            {

                intent.putExtra("path", datas.get(position).getPath());
                intent.putExtra("path", datas.get(position).getPath());
                intent.putExtra("manual_id", datas.get(position).getId());
                intent.putExtra("title", datas.get(position).getManual_title());
            }
            startActivity(intent);
        } else if (datas.get(position).getFile_type() == 2)
        {
            Intent intent = new Intent(getContext(), TupianyueduActivity.class);
            List<String> image_path = datas.get(position).getImage_path();
            imageDatas = new String[image_path.size()];
            image_path.toArray(imageDatas);
            intent.putExtra("images", imageDatas);
            intent.putExtra("manual_id", datas.get(position).getId());
            intent.putExtra("title", datas.get(position).getManual_title());
            startActivity(intent);
        }
    }

    @Override
    public void onSelect(View view, int position)
    {
        // Shows the adapter's current selection count on the delete button, for example 删除(3)
        // after three picks; zero restores the plain label.
        if (adapter.getXuanzhong().size() <= 0)
        {
            shanchu_tv.setText("删除");
        } else
        {
            shanchu_tv.setText("删除(" + adapter.getXuanzhong().size() + ")");
        }
    }
}
