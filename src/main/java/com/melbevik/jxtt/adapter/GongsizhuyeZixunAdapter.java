/*
 * Binds a list of GuanzhuOneListBean.DataBean posts to a RecyclerView, using one of four row
 * layouts chosen by post type and image count. getItemViewType picks the layout, and
 * onCreateViewHolder inflates that layout into the matching holder. onBindViewHolder fills in the
 * avatar, name, fan count with time, text, and comment and like counts, and wires the taps. A tap
 * on the comment area opens PinglunListActivity. A type 2 row opens ShipinbofangActivity from its
 * image; other rows open a native or web detail page for types 1 and 3. The adapter renders the
 * list by reference and setDatas does not notify the RecyclerView, so the caller must notify it
 * after replacing the data.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.PinglunListActivity;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingWebActivity;
import com.melbevik.jxtt.bean.GuanzhuOneListBean;

import java.util.ArrayList;
import java.util.List;

public class GongsizhuyeZixunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = GongsizhuyeZixunAdapter.class.getSimpleName();
    /**
     * Returns the same list object the adapter renders, so a caller that edits it must then notify
     * the RecyclerView before the rows change.
     */
    public List<GuanzhuOneListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Swaps in the caller's list without copying or notifying; the list must not be null, because
     * getItemCount calls size() on it.
     */
    public void setDatas(List<GuanzhuOneListBean.DataBean> datas) {
        this.datas = datas;
    }

    /**
     * Starts as an empty list from the constructor, so the adapter reports zero rows until
     * setDatas is called.
     */
    private List<GuanzhuOneListBean.DataBean> datas;
    /**
     * Used for inflating rows, for every Glide load and for starting each detail, comment or video
     * activity from a tap.
     */
    private Context context;

    /**
     * Both lists are created here so getItemCount and binding work before any data is supplied.
     */
    public GongsizhuyeZixunAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        datasIm = new ArrayList<>();
    }

    /**
     * viewType comes from getItemViewType: 0, 1 and 2 get their own layouts, and any other value
     * falls through to the grid layout of holder four.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_one, parent, false);
            holder = new GuanzhuOneListHolderOne(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_two, parent, false);
            holder = new GuanzhuOneListHolderTwo(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_three, parent, false);
            holder = new GuanzhuOneListHolderThree(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_four, parent, false);
            holder = new GuanzhuOneListHolderFour(view);
        }

        return holder;
    }

    /**
     * A type 2 post always maps to 0, whatever its images. Otherwise 0 images maps to 1, one or
     * two images maps to 2, and three or more maps to 3. For example, type 1 with 0 images gives
     * 1, type 3 with 2 images gives 2, and type 1 with 5 images gives 3. Non-type-2 posts must
     * have a non-null image list, since size() is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType() == 2 ? 0 : datas.get(position).getImage().size() <= 0 ? 1 : (datas.get(position).getImage().size() < 3 && datas.get(position).getImage().size() > 0 ? 2 : 3);
    }

    /**
     * The case is recomputed from getItemViewType, and each case casts to the holder class that
     * onCreateViewHolder built for that number, so the two mappings must change together. The
     * final position is captured by every listener, and datas is read again at tap time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                final GuanzhuOneListHolderOne oneHolder = (GuanzhuOneListHolderOne) holder;
                // The avatar loads only for a non-empty URL; otherwise the default one shows.
                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into(oneHolder.tou_iv);
                } else {
                    Glide.with(context).load(R.drawable.morentouxiang).into(oneHolder.tou_iv);
                }

                oneHolder.name_tv.setText(datas.get(position).getReal_name());
                // Joins the fan count, a literal separator and the creation time; 12 fans gives
                // "12粉丝 | " followed by the time.
                oneHolder.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());
                oneHolder.neirong_tv.setText(datas.get(position).getContent());
                // The bottom RelativeLayout is hidden on every row type, in each case of this
                // switch.
                oneHolder.rl.setVisibility(View.GONE);
                // This check is needed because type 2 posts reach this case even with no image list.
                // Only the first image is shown.
                if (datas.get(position).getImage() != null && datas.get(position).getImage().size() > 0) {
                    Glide.with(context).load(datas.get(position).getImage().get(0)).into(oneHolder.image_iv);
                } else {
                    // Clearing matters because holders are recycled, and a row without images
                    // would otherwise keep the picture of the row bound before it.
                    Glide.with(context).clear(oneHolder.image_iv);
                }


                // The empty-string prefix makes the argument a String, so setText shows the count
                // itself rather than treating a number as a resource id.
                oneHolder.pinglun_tv.setText("" + datas.get(position).getCommen_num());
                oneHolder.dianzan_tv.setText("" + datas.get(position).getAgree_num());
                // A tap on the comment area passes only the article id, under the key
                // "article_id".
                oneHolder.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);

                    }
                });
                // For type 2 rows the image acts as the entry to the player. The whole post is
                // copied into extras, so the player gets author, counts, states and links without
                // another lookup.
                oneHolder.image_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShipinbofangActivity.class);
                        // "id" carries the author's user id; the post's own id travels separately
                        // under "article_id".
                        intent.putExtra("id", datas.get(position).getUser_id());
                        intent.putExtra("url", datas.get(position).getVideo_link());
                        intent.putExtra("header_img", datas.get(position).getHeader_img());
                        intent.putExtra("follow_state", datas.get(position).getFollow_state());
                        intent.putExtra("share_num", datas.get(position).getShare_num());
                        intent.putExtra("content", datas.get(position).getContent());
                        intent.putExtra("agree_state", datas.get(position).getAgree_state());
                        intent.putExtra("agree_num", datas.get(position).getAgree_num());
                        intent.putExtra("commen_num", datas.get(position).getCommen_num());
                        intent.putExtra("real_name", datas.get(position).getReal_name());
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        intent.putExtra("share_url", datas.get(position).getShare_url());
                        context.startActivity(intent);
                    }
                });
                break;

            case 1:
                // Text-only layout: there is no image to load, and the whole row ll is the tap
                // target for the detail page.
                GuanzhuOneListHolderTwo twoHolder = (GuanzhuOneListHolderTwo) holder;
                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into(twoHolder.tou_iv);
                } else {
                    Glide.with(context).load(R.drawable.morentouxiang).into(twoHolder.tou_iv);
                }

                twoHolder.name_tv.setText(datas.get(position).getReal_name());
                twoHolder.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());
                twoHolder.neirong_tv.setText(datas.get(position).getContent());
                twoHolder.pinglun_tv.setText("" + datas.get(position).getCommen_num());
                twoHolder.dianzan_tv.setText("" + datas.get(position).getAgree_num());
                twoHolder.rl.setVisibility(View.GONE);
                twoHolder.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);
                    }
                });
                // The row listener opens a detail page only for types 1 and 3. Type 2 never
                // reaches this layout, and any other type does nothing on tap.
                twoHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 opens the native detail screen and type 3 opens the web detail
                        // screen; both receive just the article id.
                        if (datas.get(position).getType() == 1) {
                            Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                            intent.putExtra("article_id", datas.get(position).getArticle_id());
                            context.startActivity(intent);
                        } else if (datas.get(position).getType() == 3) {
                            Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                            intent.putExtra("article_id", datas.get(position).getArticle_id());
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 2:
                // Reached only with one or two images, so index 0 below always exists.
                GuanzhuOneListHolderThree threeHolder = (GuanzhuOneListHolderThree) holder;
                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into(threeHolder.tou_iv);
                }
                Glide.with(context).load(datas.get(position).getHeader_img()).into(threeHolder.tou_iv);
                threeHolder.name_tv.setText(datas.get(position).getReal_name());
                threeHolder.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());
                threeHolder.neirong_tv.setText(datas.get(position).getContent());
                // Only the first image is loaded, so the second picture of a two-image post is not
                // shown in this layout.
                Glide.with(context).load(datas.get(position).getImage().get(0)).into(threeHolder.image_iv);
                threeHolder.pinglun_tv.setText("" + datas.get(position).getCommen_num());
                threeHolder.dianzan_tv.setText("" + datas.get(position).getAgree_num());
                threeHolder.rl.setVisibility(View.GONE);
                threeHolder.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);
                    }
                });
                // Same type 1 and type 3 routing as the text-only row.
                threeHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (datas.get(position).getType() == 1) {
                            Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                            intent.putExtra("article_id", datas.get(position).getArticle_id());
                            context.startActivity(intent);
                        } else if (datas.get(position).getType() == 3) {
                            Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                            intent.putExtra("article_id", datas.get(position).getArticle_id());
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 3:
                // Reached only when the post is not type 2 and has at least three images.
                GuanzhuOneListHolderFour fourHolder = (GuanzhuOneListHolderFour) holder;
                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into(fourHolder.tou_iv);
                } else {
                    Glide.with(context).load(R.drawable.morentouxiang).into(fourHolder.tou_iv);
                }

                fourHolder.name_tv.setText(datas.get(position).getReal_name());
                fourHolder.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());
                fourHolder.neirong_tv.setText(datas.get(position).getContent());
                fourHolder.pinglun_tv.setText("" + datas.get(position).getCommen_num());
                fourHolder.dianzan_tv.setText("" + datas.get(position).getAgree_num());
                fourHolder.rl.setVisibility(View.GONE);
                // Each row of this layout gets its own new list of its images.
                datasIm = new ArrayList<>();
                // Copies exactly indexes 0, 1 and 2, which exist because this case needs three or
                // more images. Extra images are dropped, so a five-image post shows its first
                // three.
                for (int i = 0; i < 3; i++) {
                    datasIm.add(datas.get(position).getImage().get(i));
                }
                // A new three-column grid is set on each bind, so the three thumbnails fill a
                // single row.
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                fourHolder.image_rv.setLayoutManager(manager);
                // A fresh image adapter is built per bind around this row's own list, so rows
                // never share thumbnail data.
                final GuanzhuOneListImageAdapter adapter = new GuanzhuOneListImageAdapter(context);
                adapter.setDatas(datasIm);

                // Tapping a thumbnail routes exactly like tapping the row, so the inner
                // RecyclerView does not swallow the navigation.
                adapter.setOnItemClickListener(new GuanzhuOneListImageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        if (datas.get(position).getType() == 1) {
                            Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                            intent.putExtra("article_id", datas.get(position).getArticle_id());
                            context.startActivity(intent);
                        } else if (datas.get(position).getType() == 3) {
                            Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                            intent.putExtra("article_id", datas.get(position).getArticle_id());
                            context.startActivity(intent);
                        }
                    }
                });
                // The adapter is attached after its listener and data are set, so the first layout
                // already has both.
                fourHolder.image_rv.setAdapter(adapter);
                fourHolder.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);
                    }
                });
                // Row-level tap for the grid layout, with the same type 1 and type 3 routing as
                // the thumbnails.
                fourHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (datas.get(position).getType() == 1) {
                            Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                            intent.putExtra("article_id", datas.get(position).getArticle_id());
                            context.startActivity(intent);
                        } else if (datas.get(position).getType() == 3) {
                            Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                            intent.putExtra("article_id", datas.get(position).getArticle_id());
                            context.startActivity(intent);
                        }
                    }
                });
                break;
        }
    }
    /**
     * Holds whatever setOnItemClickListener was last given; null until then.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * The three thumbnails of the type 3 row bound last; each bind makes a new list.
     */
    private List<String> datasIm;

    /**
     * Row count is the size of the current data list; there are no header or footer rows.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Callback shape taking the tapped view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 只有一张大图的
    class GuanzhuOneListHolderOne extends RecyclerView.ViewHolder {
        /**
         * Built for view type 0, which getItemViewType gives to every type 2 post whatever its
         * image count. Views are looked up once per inflated row so that binding does not repeat
         * findViewById.
         */
        public GuanzhuOneListHolderOne(View itemView) {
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
            rl = (RelativeLayout) itemView.findViewById(R.id.item_guanzhuone_list_one_bottom_rl);

        }

        ImageView tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        ImageView image_iv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        RelativeLayout rl;
    }

    // 没有图片
    class GuanzhuOneListHolderTwo extends RecyclerView.ViewHolder {
        /**
         * Built for view type 1, posts with no images; the ids belong to the
         * item_guanzhuone_list_two layout and must match it.
         */
        public GuanzhuOneListHolderTwo(View itemView) {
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
            rl = (RelativeLayout) itemView.findViewById(R.id.item_guanzhuone_list_two_bottom_rl);
        }

        ImageView tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        LinearLayout ll;
        RelativeLayout rl;
    }

    // 图片小于三张
    class GuanzhuOneListHolderThree extends RecyclerView.ViewHolder {

        /**
         * Built for view type 2, one or two images, of which binding shows only the first in
         * image_iv.
         */
        public GuanzhuOneListHolderThree(View itemView) {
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
            rl = (RelativeLayout) itemView.findViewById(R.id.item_guanzhuone_list_three_bottom_rl);
        }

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
        RelativeLayout rl;
    }

    // 图片三张及以上的
    class GuanzhuOneListHolderFour extends RecyclerView.ViewHolder {

        /**
         * Built for view type 3; image_rv is a nested RecyclerView that receives a new grid
         * manager and adapter on every bind.
         */
        public GuanzhuOneListHolderFour(View itemView) {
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
            rl = (RelativeLayout) itemView.findViewById(R.id.item_guanzhuone_list_four_bottom_rl);
        }

        ImageView tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        /**
         * Inner list for the first three thumbnails; it is configured in onBindViewHolder, not
         * here.
         */
        RecyclerView image_rv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        LinearLayout ll;
        RelativeLayout rl;
    }
}
