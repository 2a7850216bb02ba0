/*
 * Binds a list of GuanzhuOneListBean.DataBean items to a RecyclerView and picks one of four row
 * layouts for each item from its type and its image count. getItemViewType makes that choice.
 * onCreateViewHolder inflates the matching layout into one of the four inner holder classes.
 * onBindViewHolder calls getItemViewType again so it can cast the holder and fill its views. Every
 * layout has an edit icon whose click goes, with the row's position, to the single
 * OnItemClickListener set through setOnItemClickListener. The item list is held by reference and
 * replaced through setDatas, and the adapter itself never calls a notify method.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.bean.GuanzhuOneListBean;

import java.util.ArrayList;
import java.util.List;

public class ZuopinguanliZixunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = GongsizhuyeZixunAdapter.class.getSimpleName();

    /**
     * Used to inflate row layouts, to start Glide loads and to build the nested image adapter for
     * three-image rows.
     */
    private Context context;
    /**
     * Backing list for every row: getItemCount returns its size and each bind reads the item at
     * its position. The constructor starts it empty, so no rows show until setDatas supplies a
     * list.
     */
    private List<GuanzhuOneListBean.DataBean> datas;
    /**
     * The images of the view type 3 row bound last; each such bind makes a new list for its row's
     * image adapter.
     */
    private List<String> datasIm;
    /**
     * One callback shared by every row's edit icon. It is null until set, and clicks are ignored
     * while it is null.
     */
    private OnItemClickListener onItemClickListener;
    public List<GuanzhuOneListBean.DataBean> getDatas() {
        return this.datas;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list are seen
     * here. RecyclerView redraws only after a notify call on this adapter, and this method makes
     * none.
     */
    public void setDatas(List<GuanzhuOneListBean.DataBean> datas) {
        this.datas = datas;
    }

    public ZuopinguanliZixunAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
        this.datasIm = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view type numbers come from getItemViewType, where 0 to 3 map to layouts one to
        // four. Any other value also falls through to layout four.
        if (viewType == 0) {
            // Passing false for attachToRoot lets the row take the parent's layout params while
            // RecyclerView itself adds the view.
            View view = LayoutInflater.from(context).inflate(R.layout.item_zuopinfenlei_zixun_list_one, parent, false);
            holder = new ZuopinguanliZixunHolderOne(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_zuopinfenlei_zixun_list_two, parent, false);
            holder = new ZuopinguanliZixunHolderTwo(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_zuopinfenlei_zixun_list_three, parent, false);
            holder = new ZuopinguanliZixunHolderThree(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_zuopinfenlei_zixun_list_four, parent, false);
            holder = new ZuopinguanliZixunHolderFour(view);
        }

        return holder;
    }

    //重写getItemViewType()方法
    @Override
    public int getItemViewType(int position) {
        // Chooses the layout. An item of type 2 gets 0 whatever its images. Otherwise no images
        // gives 1, one or two images give 2, and three or more give 3. For example, type 1 with 2
        // image URLs is not type 2, size 2 is not ≤ 0, and 2 is < 3 and > 0, so the result is 2.
        // For items whose type is not 2, the image list must be non-null, because size() is called
        // on it.
        return datas.get(position).getType() == 2 ? 0 : datas.get(position).getImage().size() <= 0 ? 1 : datas.get(position).getImage().size() < 3 && datas.get(position).getImage().size() > 0 ? 2 : 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recomputes the view type from the same item, so the cast below matches the holder that
        // onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                ZuopinguanliZixunHolderOne zuopinguanliZixunHolderOne = (ZuopinguanliZixunHolderOne) holder;
                zuopinguanliZixunHolderOne.neirong_tv.setText(datas.get(position).getContent());
                // Type 2 items may come with no images, so the first image is loaded only when one
                // is present.
                if (datas.get(position).getImage().size() > 0) {
                    Glide.with(context).load(datas.get(position).getImage().get(0)).into(zuopinguanliZixunHolderOne.image_iv);
                }
                // The listener is replaced on every bind. The anonymous class captures the
                // position this row had when bound, and that is what onItemClick receives.
                zuopinguanliZixunHolderOne.bianji_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            //自己定义的回调接口
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                break;
            case 1:
                ZuopinguanliZixunHolderTwo zuopinguanliZixunHolderTwo = (ZuopinguanliZixunHolderTwo) holder;
                zuopinguanliZixunHolderTwo.neirong_tv.setText(datas.get(position).getContent());
                // Concatenating an empty string turns a null name into the text "null" before it
                // reaches setText.
                zuopinguanliZixunHolderTwo.name_tv.setText(datas.get(position).getReal_name() + "");
                zuopinguanliZixunHolderTwo.time_tv.setText(datas.get(position).getCreate_time());
                // The count is an int, so it is turned into a String first, because
                // TextView.setText(int) would treat it as a string resource id.
                zuopinguanliZixunHolderTwo.dianzan_tv.setText(datas.get(position).getAgree_num() + "");
                zuopinguanliZixunHolderTwo.bianji_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            //自己定义的回调接口
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                break;
            case 2:
                ZuopinguanliZixunHolderThree zuopinguanliZixunHolderThree = (ZuopinguanliZixunHolderThree) holder;
                zuopinguanliZixunHolderThree.neirong_tv.setText(datas.get(position).getContent());
                // View type 2 guarantees one or two images, so index 0 exists; only the first one
                // is shown.
                Glide.with(context).load(datas.get(position).getImage().get(0)).into(zuopinguanliZixunHolderThree.image_iv);
                zuopinguanliZixunHolderThree.name_tv.setText(datas.get(position).getReal_name());
                zuopinguanliZixunHolderThree.time_tv.setText(datas.get(position).getCreate_time());
                zuopinguanliZixunHolderThree.dianzan_tv.setText(datas.get(position).getAgree_num() + "");
                zuopinguanliZixunHolderThree.bianji_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            //自己定义的回调接口
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                break;
            case 3:
                ZuopinguanliZixunHolderFour zuopinguanliZixunHolderFour = (ZuopinguanliZixunHolderFour) holder;
                zuopinguanliZixunHolderFour.neirong_tv.setText(datas.get(position).getContent());
                // A new list per row, so that rows bound earlier keep their own images.
                datasIm = new ArrayList<>();
                // View type 3 guarantees at least three images, so indexes 0 to 2 exist; images
                // past the third are not shown.
                for (int i = 0; i < 3; i++) {
                    datasIm.add(datas.get(position).getImage().get(i));
                }
                // A new three-column grid manager and a new image adapter are set on every bind,
                // so a recycled row shows only the current item's three images.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                zuopinguanliZixunHolderFour.image_rv.setLayoutManager(gridLayoutManager);
                GuanzhuOneListImageAdapter guanzhuOneListImageAdapter = new GuanzhuOneListImageAdapter(context);
                guanzhuOneListImageAdapter.setDatas(datasIm);
                zuopinguanliZixunHolderFour.image_rv.setAdapter(guanzhuOneListImageAdapter);
                zuopinguanliZixunHolderFour.bianji_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            //自己定义的回调接口
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return this.datas.size();
    }


    /**
     * Holder for view type 0 (layout one). Each holder looks up its views once in its constructor,
     * so binds only set values.
     */
    class ZuopinguanliZixunHolderOne extends RecyclerView.ViewHolder {
        TextView neirong_tv;
        ImageView image_iv;
        ImageView bianji_iv;


        public ZuopinguanliZixunHolderOne(View itemView) {
            super(itemView);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_one_neirong_tv);
            image_iv = (ImageView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_one_image_iv);
            bianji_iv = (ImageView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_one_bianji_iv);
        }
    }

    /**
     * Holder for view type 1, with text, name, time and the agree_num count but no image.
     */
    class ZuopinguanliZixunHolderTwo extends RecyclerView.ViewHolder {
        TextView neirong_tv;
        ImageView bianji_iv;
        TextView name_tv;
        TextView time_tv;
        TextView dianzan_tv;


        public ZuopinguanliZixunHolderTwo(View itemView) {
            super(itemView);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_two_neirong_tv);
            bianji_iv = (ImageView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_two_bianji_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_two_name_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_two_time_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_two_dianzan_tv);

        }
    }

    /**
     * Holder for view type 2, with the same fields as view type 1 plus a single image.
     */
    class ZuopinguanliZixunHolderThree extends RecyclerView.ViewHolder {
        TextView neirong_tv;
        ImageView image_iv;
        TextView name_tv;
        TextView time_tv;
        TextView dianzan_tv;
        ImageView bianji_iv;


        public ZuopinguanliZixunHolderThree(View itemView) {
            super(itemView);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_three_neirong_tv);
            image_iv = (ImageView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_three_image_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_three_name_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_three_time_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_three_dianzan_tv);
            bianji_iv = (ImageView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_three_bianji_iv);
        }
    }

    /**
     * Holder for view type 3, with text and a nested RecyclerView that shows three images in a
     * grid.
     */
    class ZuopinguanliZixunHolderFour extends RecyclerView.ViewHolder {
        TextView neirong_tv;
        RecyclerView image_rv;
        ImageView bianji_iv;

        public ZuopinguanliZixunHolderFour(View itemView) {
            super(itemView);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_four_neirong_tv);
            image_rv = (RecyclerView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_four_image_rv);
            bianji_iv = (ImageView) itemView.findViewById(R.id.item_zuopinfenlei_zixun_list_four_bianji_iv);
        }
    }

    /**
     * Receives the clicked edit-icon view and the row position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }


}
