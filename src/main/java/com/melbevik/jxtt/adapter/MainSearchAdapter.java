/*
 * Renders a mixed list of search results held in a JSONArray, one JSONObject per row, using five
 * row layouts. getItemViewType reads module_type, type and the length of the image array to pick a
 * view type. onCreateViewHolder inflates the matching layout into one of the inner holders, and
 * onBindViewHolder works out the same view type again, casts the holder back and fills it from the
 * row's fields. Taps open a video, native article, web article or manual screen, with ids and
 * counts read from the row at the moment of the tap. Rows arrive only through setDatas, and every
 * multi-image bind clears and refills the shared datasIm list.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.activity.ShubenXiangqingActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag for the log call made on every bind.
     */
    private static final String TAG = MainSearchAdapter.class.getSimpleName();

    private Context context;
    /**
     * Each index is read with getJSONObject, so every entry has to be a JSON object; module_type
     * decides how it is shown.
     */
    private JSONArray datas;

    /**
     * Scratch list reused across binds: view type 3 clears it and fills it with three image URLs
     * before handing it to a new GuanzhuOneListImageAdapter, so after a bind it holds the URLs of
     * the most recently bound multi-image row.
     */
    private List<String> datasIm;//九宫格图片

    /**
     * Returns the array the adapter reads from, so changes made through it show once the
     * RecyclerView is notified.
     */
    public JSONArray getDatas() {
        return datas;
    }

    /**
     * Replaces the rows without calling any notify method, so the new rows are drawn only after
     * the caller notifies the RecyclerView.
     */
    public void setDatas(JSONArray datas) {
        this.datas = datas;
    }


    /**
     * Starts with an empty array, so getItemCount is 0 and nothing binds until setDatas is called.
     */
    public MainSearchAdapter(Context context) {
        this.context = context;
        this.datas = new JSONArray();

        datasIm = new ArrayList<>();
    }

    /**
     * Inflates the layout for the value from getItemViewType: 0 is the video row, 1 the article
     * without pictures, 2 the article with one or two pictures, and 4 the manual. Every other
     * value falls to the multi-image layout, including 3 (three or more pictures) and -1 (an
     * unrecognised row).
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_one, parent, false);
            viewHolder = new MainSearchHolderOne(view);
        } else if (viewType == 1) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_two, parent, false);
            viewHolder = new MainSearchHolderTwo(view);
        } else if (viewType == 2) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_three, parent, false);
            viewHolder = new MainSearchHolderThree(view);
        } else if (viewType == 4) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.item_shouce_list, parent, false);
            viewHolder = new MainSearchHolderFive(view);
        } else {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_four, parent, false);
            viewHolder = new MainSearchHolderFour(view);
        }
        return viewHolder;
    }

    /**
     * Binding works out the view type for the position again and casts the holder to the class
     * that onCreateViewHolder made for that number, so both methods have to keep the same
     * number-to-holder mapping. A view type of -1 matches no case and leaves the view unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Logs the view type at error level on every bind.
        Log.e(TAG, "===================================" + getItemViewType(position));

        // One try covers the whole bind. The first missing key or wrongly typed value throws a
        // JSONException and skips the rest of that row, so views not yet set keep whatever a
        // recycled holder showed before.
        try {
            // Declared final so the click listeners below can read the row later, when they are
            // tapped.
            final JSONObject object = datas.getJSONObject(position);
            switch (getItemViewType(position)) {
                case 0:
                    MainSearchHolderOne holderOne = (MainSearchHolderOne) holder;
                    // An empty avatar URL loads the local default drawable instead of a remote
                    // image; the text-only and one-or-two-picture rows follow the same rule.
                    if (object.getString("header_img") != null && !object.getString("header_img").equals("")) {
                        Glide.with(context)
                                .load(object.getString("header_img"))
                                .into(holderOne.tou_iv);
                    } else {
                        Glide.with(context).load(R.drawable.morentouxiang).into(holderOne.tou_iv);
                    }
                    holderOne.name_tv.setText(object.getString("real_name"));
                    // Joins the fan count and the creation time. For example, fans_num 12 and
                    // create_time t give "12粉丝 | t".
                    holderOne.fensi_tv.setText(object.getString("fans_num") + "粉丝 | " + object.getString("create_time"));
                    holderOne.neirong_tv.setText(object.getString("content"));
                    //图片
                    if (object.getJSONArray("image").length() > 0) {
                        // The video row shows only the first entry of the image array as its
                        // preview.
                        Glide.with(context)
                                .load(object.getJSONArray("image").getString(0))
                                .into(holderOne.image_iv);
                    } else {
                        // Clearing cancels any earlier load into this view, so a recycled row with
                        // no images does not keep a previous picture.
                        Glide.with(context).clear(holderOne.image_iv);
                    }
                    // Only the preview image is a tap target here. It passes the row's video link,
                    // author, counts and states to ShipinbofangActivity, and if any of those int
                    // fields fails to parse, the screen is not opened.
                    holderOne.image_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(context, ShipinbofangActivity.class);
                                intent.putExtra("url", object.getString("video_link"));
                                intent.putExtra("header_img", object.getString("header_img"));
                                intent.putExtra("follow_state", object.getInt("follow_state"));
                                intent.putExtra("share_num", object.getInt("share_num"));
                                intent.putExtra("content", object.getString("content"));
                                intent.putExtra("agree_state", object.getInt("agree_state"));
                                intent.putExtra("agree_num", object.getInt("agree_num"));
                                intent.putExtra("commen_num", object.getInt("commen_num"));
                                intent.putExtra("real_name", object.getString("real_name"));
                                intent.putExtra("article_id", object.getInt("article_id"));
                                context.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    break;
                case 1:
                    MainSearchHolderTwo holderTwo = (MainSearchHolderTwo) holder;
                    if (object.getString("header_img") != null && !object.getString("header_img").equals("")) {
                        Glide.with(context)
                                .load(object.getString("header_img"))
                                .into(holderTwo.tou_iv);
                    } else {
                        Glide.with(context).load(R.drawable.morentouxiang).into(holderTwo.tou_iv);
                    }
                    holderTwo.name_tv.setText(object.getString("real_name"));
                    holderTwo.fensi_tv.setText(object.getString("fans_num") + "粉丝 | " + object.getString("create_time"));
                    holderTwo.neirong_tv.setText(object.getString("content"));

                    // The comment and like counts are shown as the string values of commen_num and
                    // agree_num.
                    holderTwo.pinglun_tv.setText(object.getString("commen_num") + "");
                    holderTwo.dianzan_tv.setText(object.getString("agree_num") + "");

                    // In the text-only row only the content text opens the article: type 1 goes to
                    // the native detail screen, type 3 to the web one, and any other type does
                    // nothing.
                    holderTwo.neirong_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (object.getInt("type") == 1) {
                                    Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                                    intent.putExtra("article_id", object.getInt("article_id"));
                                    context.startActivity(intent);
                                } else if (object.getInt("type") == 3) {
                                    Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                                    intent.putExtra("article_id", object.getInt("article_id"));
                                    context.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    break;
                case 2:
                    MainSearchHolderThree holderThree = (MainSearchHolderThree) holder;
                    if (object.getString("header_img") != null && !object.getString("header_img").equals("")) {
                        Glide.with(context)
                                .load(object.getString("header_img"))
                                .into(holderThree.tou_iv);
                    } else {
                        Glide.with(context).load(R.drawable.morentouxiang).into(holderThree.tou_iv);
                    }
                    holderThree.name_tv.setText(object.getString("real_name"));
                    holderThree.fensi_tv.setText(object.getString("fans_num") + "粉丝 | " + object.getString("create_time"));
                    holderThree.neirong_tv.setText(object.getString("content"));

                    // Index 0 always exists here, because view type 2 is chosen only when the
                    // image array has one or two entries; only that first picture is shown.
                    Glide.with(context)
                            .load(object.getJSONArray("image").getString(0))
                            .into(holderThree.image_iv);

                    holderThree.pinglun_tv.setText(object.getString("commen_num") + "");
                    holderThree.dianzan_tv.setText(object.getString("agree_num") + "");


                    // Unlike the text-only row, the whole row container is the tap target, with
                    // the same type 1 and type 3 routing.
                    holderThree.ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (object.getInt("type") == 1) {
                                    Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                                    intent.putExtra("article_id", object.getInt("article_id"));
                                    context.startActivity(intent);
                                } else if (object.getInt("type") == 3) {
                                    Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                                    intent.putExtra("article_id", object.getInt("article_id"));
                                    context.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    break;
                case 3:
                    MainSearchHolderFour holderFour = (MainSearchHolderFour) holder;
                    // The avatar URL is loaded as it is, with no fallback to the default drawable
                    // when it is empty.
                    Glide.with(context)
                            .load(object.getString("header_img"))
                            .into(holderFour.tou_iv);
                    holderFour.name_tv.setText(object.getString("real_name"));
                    holderFour.fensi_tv.setText(object.getString("fans_num") + "粉丝 | " + object.getString("create_time"));
                    holderFour.neirong_tv.setText(object.getString("content"));
                    holderFour.pinglun_tv.setText(object.getString("commen_num") + "");
                    holderFour.dianzan_tv.setText(object.getString("agree_num") + "");
                    //图片
                    datasIm.clear();
                    // Takes exactly the first three URLs. View type 3 means the array has at least
                    // three entries, so index 2 exists, and any images past the third are not
                    // shown.
                    for (int i = 0; i < 3; i++) {
                        datasIm.add(object.getJSONArray("image").get(i).toString());
                    }
                    // A new layout manager and image adapter are built on every bind, three
                    // columns wide to match the three URLs.
                    GridLayoutManager manager = new GridLayoutManager(context, 3);
                    holderFour.image_rv.setLayoutManager(manager);
                    GuanzhuOneListImageAdapter adapter = new GuanzhuOneListImageAdapter(context);
                    adapter.setDatas(datasIm);
                    // A tap on a grid image uses the same type 1 and type 3 routing as a tap on
                    // the row container.
                    adapter.setOnItemClickListener(new GuanzhuOneListImageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v) {
                            try {
                                if (object.getInt("type") == 1) {
                                    Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                                    intent.putExtra("article_id", object.getInt("article_id"));
                                    context.startActivity(intent);
                                } else if (object.getInt("type") == 3) {
                                    Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                                    intent.putExtra("article_id", object.getInt("article_id"));
                                    context.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holderFour.image_rv.setAdapter(adapter);

                    holderFour.ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (object.getInt("type") == 1) {
                                    Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                                    intent.putExtra("article_id", object.getInt("article_id"));
                                    context.startActivity(intent);
                                } else if (object.getInt("type") == 3) {
                                    Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                                    intent.putExtra("article_id", object.getInt("article_id"));
                                    context.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    break;
                case 4:
                    MainSearchHolderFive holderFive = (MainSearchHolderFive) holder;
                    // For manuals, image is a single cover URL string, not the array used by
                    // posts. An empty string clears the cover.
                    if (object.getString("image") != null && !object.getString("image").equals("")) {
                        Glide.with(context)
                                .load(object.getString("image"))
                                .into(holderFive.iv);
                    } else {
                        Glide.with(context).clear(holderFive.iv);
                    }

                    holderFive.name_tv.setText(object.getString("manual_title"));//标题
                    holderFive.jianjie_tv.setText(object.getString("introduction"));//简介
                    // The author line joins real_name, manual_name and a label chosen by
                    // file_type: 1 appends 扫描 and 2 appends 图片. Any other file_type leaves the
                    // text from the previous bind.
                    if (object.getInt("file_type") == 1) {
                        holderFive.zuozhe_tv.setText(object.getString("real_name") + " | " + object.getString("manual_name") + " | " + "扫描");//作者
                    } else if (object.getInt("file_type") == 2) {
                        holderFive.zuozhe_tv.setText(object.getString("real_name") + " | " + object.getString("manual_name") + " | " + "图片");//作者
                    }

                    // Opens ShubenXiangqingActivity with manual_id and file_type read at the
                    // moment of the tap; if either fails to parse, the screen is not started.
                    holderFive.ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ShubenXiangqingActivity.class);
                            try {
                                intent.putExtra("manual_id", object.getInt("manual_id"));
                                intent.putExtra("file_type", object.getInt("file_type"));
                                context.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a row to a view type. Examples: module_type 1 with type 1 and a two-element image array
     * gives 2, and the same row with four images gives 3. Type 2 gives 0 whatever the images, and
     * module_type 2 gives 4.
     */
    @Override
    public int getItemViewType(int position) {

        try {
            JSONObject object = datas.getJSONObject(position);
            // Manual rows are checked first and need neither a type key nor an image key.
            if (object.getInt("module_type") == 2) {
                return 4;
            }
            if (object.getInt("module_type") == 1) {
                // Type 2 rows are videos and skip the image-count test.
                if (object.getInt("type") == 2) {
                    return 0;
                } else {
                    if (object.getJSONArray("image").length() > 0) {
                        // Within the non-empty branch, one or two images give 2 and three or more
                        // give 3.
                        if (object.getJSONArray("image").length() < 3 && object.getJSONArray("image").length() > 0) {
                            return 2;
                        } else {
                            return 3;
                        }
                    } else {
                        // An empty image array means a text-only article.
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for any other module_type or when a key is missing; -1 gets the multi-image
        // layout in onCreateViewHolder and is never bound.
        return -1;
    }

    @Override
    public int getItemCount() {
        // One row per array element.
        return datas.length();
    }


    /**
     * 视频
     */
    class MainSearchHolderOne extends RecyclerView.ViewHolder {

        ImageView tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        ImageView image_iv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        ImageView dianzan_iv;

        /**
         * Looks up each child of item_guanzhuone_list_one once so that binds reuse the references.
         * This holder serves view type 0, where the image view is the only tap target.
         */
        public MainSearchHolderOne(View itemView) {
            super(itemView);
            tou_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_one_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_one_name_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_one_fensi_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_one_neirong_tv);
            image_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_one_image_iv);
            zhuanfa_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_one_zhuanfa_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_one_pinglun_ll);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_one_pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_one_dianzan_tv);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_one_dianzan_iv);

        }
    }

    /**
     * 无图文章
     */
    class MainSearchHolderTwo extends RecyclerView.ViewHolder {

        ImageView tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        LinearLayout ll;
        ImageView dianzan_iv;

        /**
         * Serves view type 1, the text-only article from item_guanzhuone_list_two, where the
         * content text is the tap target.
         */
        public MainSearchHolderTwo(View itemView) {
            super(itemView);
            tou_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_two_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_two_name_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_two_fensi_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_two_neirong_tv);
            zhuanfa_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_two_zhuanfa_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_two_pinglun_ll);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_two_pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_two_dianzan_tv);
            ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_two_ll);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_two_dianzan_iv);

        }
    }

    /**
     * 图片文章
     */

    class MainSearchHolderThree extends RecyclerView.ViewHolder {

        ImageView tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        ImageView image_iv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        LinearLayout ll;
        ImageView dianzan_iv;

        /**
         * Serves view type 2 from item_guanzhuone_list_three, where ll is the tap target and
         * image_iv shows the first picture.
         */
        public MainSearchHolderThree(View itemView) {
            super(itemView);
            tou_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_three_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_three_name_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_three_fensi_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_three_neirong_tv);
            image_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_three_image_iv);
            zhuanfa_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_three_zhuanfa_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_three_pinglun_ll);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_three_pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_three_dianzan_tv);
            ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_three_ll);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_three_dianzan_iv);

        }
    }

    /**
     * 多图文章
     */
    class MainSearchHolderFour extends RecyclerView.ViewHolder {

        ImageView tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        RecyclerView image_rv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        LinearLayout ll;
        ImageView dianzan_iv;

        /**
         * Serves view type 3, and also -1, from item_guanzhuone_list_four; image_rv hosts the
         * nested three-column image grid.
         */
        public MainSearchHolderFour(View itemView) {
            super(itemView);
            tou_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_four_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_four_name_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_four_fensi_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_four_neirong_tv);
            image_rv = (RecyclerView) itemView.findViewById(R.id.item_guanzhuone_list_four_image_rv);
            zhuanfa_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_four_zhuanfa_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_four_pinglun_ll);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_four_pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_four_dianzan_tv);
            ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_four_ll);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_four_dianzan_iv);

        }
    }


    /**
     * 手册
     */
    class MainSearchHolderFive extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView name_tv;
        TextView zuozhe_tv;
        TextView jianjie_tv;

        /**
         * Serves view type 4, the manual row from item_shouce_list, where ll is the tap target.
         */
        public MainSearchHolderFive(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_shouce_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_shouce_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_shouce_list_name_tv);
            zuozhe_tv = (TextView) itemView.findViewById(R.id.item_shouce_list_zuozhe_tv);
            jianjie_tv = (TextView) itemView.findViewById(R.id.item_shouce_list_jianjie_tv);
        }
    }
}
