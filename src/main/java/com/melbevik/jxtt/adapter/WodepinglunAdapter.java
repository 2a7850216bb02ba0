/*
 * Binds a list of WodepinglunBean.DataBean items to a RecyclerView and picks one of four row
 * layouts per item from its type and its image count. getItemViewType decides the layout and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder recomputes the same value to
 * cast that holder back and fill it. Rows share adapter-wide state: bianji shows or hides
 * shanchu_iv, dianzan sets dianzan_iv for view types 0 to 2, and xuanzhong collects selected
 * comment ids that OnSelectListener hears about after each toggle. Taps start PinglunListActivity,
 * ShipinbofangActivity or one of two Zixunxiangqing activities, passing item fields as Intent
 * extras. Callers append pages with updateList, and after any setter they must trigger a rebind
 * themselves.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.PinglunListActivity;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingWebActivity;
import com.melbevik.jxtt.bean.WodepinglunBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends RecyclerView.Adapter with the base ViewHolder type so one adapter can return four
 * unrelated holder classes. Each bind casts the holder back using the view type that
 * getItemViewType gives for the same position.
 */
public class WodepinglunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = WodepinglunAdapter.class.getSimpleName();
    /**
     * Used to inflate row layouts, as the Glide load context, and for every startActivity call the
     * row taps make; the Intents carry no extra flags.
     */
    private Context context;
    /**
     * Backing list. Each adapter position indexes it directly and getItemCount returns its size.
     * Click listeners read from it again at click time rather than copying item fields at bind
     * time.
     */
    private List<WodepinglunBean.DataBean> datas;


    /**
     * Only the value 1 makes shanchu_iv visible; 0 or any other value sets it to GONE, so the row
     * takes no space for it.
     */
    private int bianji;//编辑是否显示图标 0不显示 1显示

    /**
     * Holds ids as strings built with "" + getComment_id(), so lookups compare text. The click
     * handlers check contains before add, so each id appears once. Binding reads it to restore
     * each row's selection after views are recycled.
     */
    private List<String> xuanzhong;//选中的id

    /**
     * Returns the live list that the click handlers add to and remove from, so a caller reading it
     * inside onSelect already sees the toggle that just happened.
     */
    public List<String> getXuanzhong() {
        return xuanzhong;
    }

    /**
     * Replaces the list used for both binding and toggling. Rows already on screen keep their old
     * selected state until they are rebound, so a notify call should follow.
     */
    public void setXuanzhong(List<String> xuanzhong) {
        this.xuanzhong = xuanzhong;
    }

    public int getBianji() {
        return bianji;
    }

    /**
     * Rows read bianji only while binding, so a change appears on screen only after the caller
     * triggers a rebind such as notifyDataSetChanged.
     */
    public void setBianji(int bianji) {
        this.bianji = bianji;
    }


    /**
     * Applied to dianzan_iv in view types 0, 1 and 2 only; view type 3 reads each item's
     * getAgree_state instead. A value other than 0 or 1 leaves whatever selected state the
     * recycled view already had.
     */
    private int dianzan;//点赞状态  0未点赞 1为点赞

    public int getDianzan() {
        return dianzan;
    }

    /**
     * As with setBianji, the new value reaches rows only when they are bound again.
     */
    public void setDianzan(int dianzan) {
        this.dianzan = dianzan;
    }


    /**
     * Returns the backing list itself, so changes made through it alter what each position maps to
     * and need a notify call to be shown.
     */
    public List<WodepinglunBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Swaps the backing reference without calling notifyDataSetChanged, so the caller must
     * refresh. The list passed in must not be null, because getItemCount and updateList call
     * methods on it.
     */
    public void setDatas(List<WodepinglunBean.DataBean> datas) {
        this.datas = datas;
    }

    /**
     * The first three image URLs of the grid-layout row bound last; each bind makes a new list.
     */
    private List<String> datasIm;//图片

    /**
     * All three lists start empty, so getItemCount is 0 before data arrives and updateList can
     * append to datas without a null check.
     */
    public WodepinglunAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        datasIm = new ArrayList<>();
        xuanzhong = new ArrayList<>();
    }


    /**
     * Maps each view type to its row layout: 0 to list_one, 1 to list_two, 2 to list_three, and
     * every other value, which in practice is 3, to list_four. Inflating with the parent and false
     * takes layout params from the RecyclerView but leaves attaching the row to it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wodepinglun_list_one, parent, false);
            holder = new WodepinglunHolderOne(view);

        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wodepinglun_list_two, parent, false);
            holder = new WodepinglunHolderTwo(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wodepinglun_list_three, parent, false);
            holder = new WodepinglunHolderThree(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wodepinglun_list_four, parent, false);
            holder = new WodepinglunHolderFour(view);
        }


        return holder;
    }

    /**
     * Type 2 items always get view type 0 whatever their images. Other items are split by image
     * count: none gives 1, one or two give 2, and three or more give 3. For example, a type 1 item
     * with 2 images gets 2, and a type 3 item with 5 images gets 3. For items whose type is not 2,
     * getImage is called for its size, so it must return a list.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType() == 2 ? 0 : (datas.get(position).getImage().size() <= 0) ? 1 : (datas.get(position).getImage().size() < 3 && datas.get(position).getImage().size() > 0) ? 2 : 3;
    }

    /**
     * Recomputes getItemViewType instead of reading holder.getItemViewType. It yields the value
     * the holder was created for as long as the item at position is unchanged. Each case casts to
     * the class onCreateViewHolder made for that value. Every listener captures the bound position
     * and reads datas.get(position) only when clicked.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                // Text fields are set on every bind. Counts are prefixed with an empty string
                // because an int passed to setText is looked up as a string resource id. fensi_tv
                // joins the fan count, the literal 粉丝 | and the create time, so 12 fans give 12粉丝
                // | followed by the time text.
                final WodepinglunHolderOne holderOne = (WodepinglunHolderOne) holder;
                //头像
                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into(holderOne.tou_iv);
                } else {
                    // Falls back to the morentouxiang drawable when the URL is null or empty, so a
                    // recycled row never keeps the previous row's header image.
                    Glide.with(context).load(R.drawable.morentouxiang).into(holderOne.tou_iv);
                }
                //名字
                holderOne.name_tv.setText(datas.get(position).getReal_name());
                //粉丝
                holderOne.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());//添加日期
                //内容
                holderOne.neirong_tv.setText(datas.get(position).getContent());
                //点赞状态
                if (dianzan == 0) {
                    // Only dianzan values 0 and 1 change the icon here; the item's own agree_state
                    // is not consulted in this view type.
                    holderOne.dianzan_iv.setSelected(false);
                } else if (dianzan == 1) {
                    holderOne.dianzan_iv.setSelected(true);
                }
                // The tap only flips the icon's selected state. datas and the number in dianzan_tv
                // stay as they were, so the next bind resets the icon from dianzan.
                holderOne.dianzan_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holderOne.dianzan_iv.isSelected()) {
                            holderOne.dianzan_iv.setSelected(false);
                        } else {
                            holderOne.dianzan_iv.setSelected(true);
                        }
                    }
                });

                //图片
                if (datas.get(position).getImage() != null && datas.get(position).getImage().size() > 0) {
                    // Type 2 items reach this layout with any image list or none, so the first
                    // image is loaded only when there is one.
                    Glide.with(context).load(datas.get(position).getImage().get(0)).into((holderOne.image_iv));
                } else {
                    // Clearing the target drops any picture left in the recycled view, so a type 2
                    // item without images shows an empty image_iv.
                    Glide.with(context).clear(holderOne.image_iv);
                }
                //评论
                holderOne.pinglun_tv.setText("" + datas.get(position).getCommen_num());
                //点赞
                holderOne.dianzan_tv.setText("" + datas.get(position).getAgree_num());
                //评论
                holderOne.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击跳转到评论列表
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        // Only the item's article_id is passed to PinglunListActivity.
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);
                    }
                });

                //编辑
                if (bianji == 1) {
                    holderOne.shanchu_iv.setVisibility(View.VISIBLE);
                } else {
                    holderOne.shanchu_iv.setVisibility(View.GONE);
                }
                // Restores the selection from xuanzhong on every bind, so a recycled view does not
                // carry over another row's selected state.
                holderOne.shanchu_iv.setSelected(xuanzhong.contains("" + datas.get(position).getComment_id()));
                //删除
                holderOne.shanchu_iv.setOnClickListener(new View.OnClickListener() {
                    // Each tap flips shanchu_iv and keeps xuanzhong in step with it: deselecting
                    // removes the row's id and selecting adds it, and the listener is told in both
                    // cases.
                    @Override
                    public void onClick(View v) {
                        //选中
                        if (holderOne.shanchu_iv.isSelected()) {
                            holderOne.shanchu_iv.setSelected(false);
                            // Removal happens only if the id is present; the listener is called
                            // afterwards, so xuanzhong already reflects the change.
                            if (xuanzhong.contains("" + datas.get(position).getComment_id())) {
                                xuanzhong.remove("" + datas.get(position).getComment_id());
                            }
                            // onSelect gets the tapped view and the bound position in both
                            // branches, so it must check the view's selected state or getXuanzhong
                            // to tell a select from a deselect.
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        } else {
                            holderOne.shanchu_iv.setSelected(true);
                            if (!xuanzhong.contains("" + datas.get(position).getComment_id())) {
                                // The contains check keeps the id from being added twice; since
                                // List.remove drops only the first match, a duplicate would
                                // survive a later deselect.
                                xuanzhong.add("" + datas.get(position).getComment_id());
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        }

                    }
                });
                // The image tap starts ShipinbofangActivity, passing the video link as url along
                // with the item's header image, follow and agree states, counts, content, name and
                // article_id.
                holderOne.image_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ShipinbofangActivity.class);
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
                        context.startActivity(intent);

                    }
                });
                break;
            case 1:
                // View type 1 has no image view, so neirong_tv is the tap target that starts the
                // article activities.
                final WodepinglunHolderTwo holderTwo = (WodepinglunHolderTwo) holder;
                //头像
                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into(holderTwo.tou_iv);
                } else {
                    Glide.with(context).load(R.drawable.morentouxiang).into(holderTwo.tou_iv);
                }

                //名字
                holderTwo.name_tv.setText(datas.get(position).getReal_name());
                //粉丝
                holderTwo.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());//添加日期

                //内容
                holderTwo.neirong_tv.setText(datas.get(position).getContent());
                //评论
                holderTwo.pinglun_tv.setText("" + datas.get(position).getCommen_num());
                //点赞
                holderTwo.dianzan_tv.setText("" + datas.get(position).getAgree_num());
                //编辑
                if (bianji == 1) {
                    holderTwo.shanchu_iv.setVisibility(View.VISIBLE);
                } else {
                    holderTwo.shanchu_iv.setVisibility(View.GONE);
                }
                // Same restore from xuanzhong as in view type 0, keyed by the same string form of
                // the comment id.
                holderTwo.shanchu_iv.setSelected(xuanzhong.contains("" + datas.get(position).getComment_id()));
                //删除
                holderTwo.shanchu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //选中
                        if (holderTwo.shanchu_iv.isSelected()) {
                            // Deselect branch: turns the icon off, drops the id, then notifies.
                            // The select branch below mirrors it with add.
                            holderTwo.shanchu_iv.setSelected(false);
                            if (xuanzhong.contains("" + datas.get(position).getComment_id())) {
                                xuanzhong.remove("" + datas.get(position).getComment_id());
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        } else {
                            holderTwo.shanchu_iv.setSelected(true);
                            if (!xuanzhong.contains("" + datas.get(position).getComment_id())) {
                                xuanzhong.add("" + datas.get(position).getComment_id());
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        }
                    }
                });


                //点赞状态
                if (dianzan == 0) {
                    holderTwo.dianzan_iv.setSelected(false);
                } else if (dianzan == 1) {
                    holderTwo.dianzan_iv.setSelected(true);
                }
                // As in view type 0, the tap only flips the icon and the next bind resets it from
                // dianzan.
                holderTwo.dianzan_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (holderTwo.dianzan_iv.isSelected()) {
                            holderTwo.dianzan_iv.setSelected(false);
                        } else {
                            holderTwo.dianzan_iv.setSelected(true);
                        }
                    }
                });

                //评论
                holderTwo.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到评论列表
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);
                    }
                });
                // Type 1 starts ZixunxiangqingActivity and type 3 starts
                // ZixunxiangqingWebActivity, each with article_id. Any other type, such as 2, does
                // nothing on this tap.
                holderTwo.neirong_tv.setOnClickListener(new View.OnClickListener() {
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
            case 2:
                // View type 2 means one or two images, so the getImage().get(0) call below is
                // always in range. With two images only the first one is shown.
                final WodepinglunHolderThree holderThree = (WodepinglunHolderThree) holder;
                //头像

                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into((holderThree.tou_iv));
                }
                Glide.with(context).load(datas.get(position).getHeader_img()).into(holderThree.tou_iv);
                //名字
                holderThree.name_tv.setText(datas.get(position).getReal_name());
                //粉丝 | 时间
                holderThree.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());

                //内容
                holderThree.neirong_tv.setText(datas.get(position).getContent());
                //图片
                Glide.with(context).load(datas.get(position).getImage().get(0)).into((holderThree.image_iv));
                //评论
                holderThree.pinglun_tv.setText("" + datas.get(position).getCommen_num());
                //点赞
                holderThree.dianzan_tv.setText("" + datas.get(position).getAgree_num());
                //编辑
                if (bianji == 1) {
                    holderThree.shanchu_iv.setVisibility(View.VISIBLE);
                } else {
                    holderThree.shanchu_iv.setVisibility(View.GONE);
                }
                // Same selection restore as the other view types, so shanchu_iv matches xuanzhong
                // after recycling.
                holderThree.shanchu_iv.setSelected(xuanzhong.contains("" + datas.get(position).getComment_id()));
                //删除
                holderThree.shanchu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选中
                        if (holderThree.shanchu_iv.isSelected()) {
                            holderThree.shanchu_iv.setSelected(false);
                            if (xuanzhong.contains("" + datas.get(position).getComment_id())) {
                                xuanzhong.remove("" + datas.get(position).getComment_id());
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        } else {
                            holderThree.shanchu_iv.setSelected(true);
                            if (!xuanzhong.contains("" + datas.get(position).getComment_id())) {
                                xuanzhong.add("" + datas.get(position).getComment_id());
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        }
                    }
                });
                //点赞状态
                if (dianzan == 0) {
                    holderThree.dianzan_iv.setSelected(false);
                } else if (dianzan == 1) {
                    holderThree.dianzan_iv.setSelected(true);
                }
                holderThree.dianzan_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (holderThree.dianzan_iv.isSelected()) {
                            holderThree.dianzan_iv.setSelected(false);
                        } else {
                            holderThree.dianzan_iv.setSelected(true);
                        }
                    }
                });
                //评论
                holderThree.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到评论列表
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);

                    }
                });
                // The whole ll area routes by type the same way neirong_tv does in view type 1:
                // type 1 and type 3 start different activities, and other types are ignored.
                holderThree.ll.setOnClickListener(new View.OnClickListener() {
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
                // View type 3 shows three images in a nested RecyclerView instead of a single
                // ImageView.
                final WodepinglunHolderFour holderFour = (WodepinglunHolderFour) holder;

                //头像
                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into((holderFour.tou_iv));
                } else {
                    Glide.with(context).load(R.drawable.morentouxiang).into(holderFour.tou_iv);
                }

                //名字
                holderFour.name_tv.setText(datas.get(position).getReal_name());
                //粉丝
                holderFour.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());
                //内容
                holderFour.neirong_tv.setText(datas.get(position).getContent());
                //评论
                holderFour.pinglun_tv.setText("" + datas.get(position).getCommen_num());
                //点赞
                holderFour.dianzan_tv.setText("" + datas.get(position).getAgree_num());
                //编辑
                if (bianji == 1) {
                    holderFour.shanchu_iv.setVisibility(View.VISIBLE);
                } else {
                    holderFour.shanchu_iv.setVisibility(View.GONE);
                }
                holderFour.shanchu_iv.setSelected(xuanzhong.contains("" + datas.get(position).getComment_id()));
                //删除
                holderFour.shanchu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选中
                        if (holderFour.shanchu_iv.isSelected()) {
                            holderFour.shanchu_iv.setSelected(false);

                            if (xuanzhong.contains("" + datas.get(position).getComment_id())) {
                                xuanzhong.remove("" + datas.get(position).getComment_id());
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }

                        } else {
                            holderFour.shanchu_iv.setSelected(true);
                            if (!xuanzhong.contains("" + datas.get(position).getComment_id())) {
                                xuanzhong.add("" + datas.get(position).getComment_id());
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        }
                    }
                });
                //点赞状态
                if (datas.get(position).getAgree_state() == 0) {
                    // Unlike the other view types, the selected state here follows each item's
                    // agree_state rather than the adapter-wide dianzan. A value other than 0 or 1
                    // leaves the recycled state in place.
                    holderFour.dianzan_iv.setSelected(false);
                } else if (datas.get(position).getAgree_state() == 1) {
                    holderFour.dianzan_iv.setSelected(true);
                }
                // Each row of this layout gets its own new list of its three URLs.
                datasIm = new ArrayList<>();
                // Copies indices 0, 1 and 2, which exist because view type 3 requires at least
                // three images. An item with 5 images shows only the first three.
                for (int i = 0; i < 3; i++) {
                    datasIm.add(datas.get(position).getImage().get(i));
                }
                // Flips only the icon; the next bind resets it from the item's agree_state.
                holderFour.dianzan_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (holderFour.dianzan_iv.isSelected()) {
                            holderFour.dianzan_iv.setSelected(false);
                        } else {
                            holderFour.dianzan_iv.setSelected(true);
                        }
                    }
                });
                //图片
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                // A new three-column GridLayoutManager is set on each bind, so the three copied
                // images fill exactly one grid row.
                holderFour.image_rv.setLayoutManager(manager);
                // A fresh image adapter per bind receives this row's datasIm list. Rows therefore
                // keep their own images even though the next bind replaces the field.
                GuanzhuOneListImageAdapter adapter = new GuanzhuOneListImageAdapter(context);
                adapter.setDatas(datasIm);
                // A tap on any image routes by the item's type like the ll tap, whichever of the
                // three images was tapped.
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
                holderFour.image_rv.setAdapter(adapter);


                //评论
                holderFour.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到评论列表
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);
                    }
                });
                // Same type routing as the image grid, so tapping either the images or the ll area
                // leads to the same activity.
                holderFour.ll.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public int getItemCount() {
        // The count comes straight from datas, so it changes only when that list does.
        return datas.size();
    }

    /**
     * Holder for list_one rows. Its only picture is image_iv, which leads to ShipinbofangActivity.
     */
    class WodepinglunHolderOne extends RecyclerView.ViewHolder {
        //头像
        ImageView tou_iv;
        //名字
        TextView name_tv;
        //粉丝 | 时间
        TextView fensi_tv;
        //内容
        TextView neirong_tv;
        //图片
        ImageView image_iv;
        //转发
        LinearLayout zhuanfa_ll;
        //评论
        LinearLayout pinglun_ll;
        //评论
        TextView pinglun_tv;
        //点赞
        TextView dianzan_tv;
        /**
         * Its selected state is set from dianzan on bind and flipped on tap.
         */
        ImageView dianzan_iv;


        /**
         * Shown only when bianji is 1; its selected state mirrors whether the row's comment id is
         * in xuanzhong.
         */
        ImageView shanchu_iv;


        /**
         * Looks up each view once by its list_one id, so binding does not search the view tree
         * again. The casts assume the layout's views have these types.
         */
        public WodepinglunHolderOne(View itemView) {
            super(itemView);
            tou_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_one_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_one_name_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_one_fensi_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_one_neirong_tv);
            image_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_one_image_iv);
            zhuanfa_ll = (LinearLayout) itemView.findViewById(R.id.item_wodepinglun_list_one_zhuanfa_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.item_wodepinglun_list_one_pinglun_ll);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_one_pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_one_dianzan_tv);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_one_dianzan_iv);
            shanchu_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_one_shanchu_iv);
        }
    }


    /**
     * Holder for list_two rows, which carry no picture.
     */
    class WodepinglunHolderTwo extends RecyclerView.ViewHolder {
        //头像
        ImageView tou_iv;
        //名字
        TextView name_tv;
        //粉丝 | 时间
        TextView fensi_tv;
        //内容
        TextView neirong_tv;

        //转发
        LinearLayout zhuanfa_ll;
        //评论
        LinearLayout pinglun_ll;
        //评论
        TextView pinglun_tv;
        //点赞
        TextView dianzan_tv;
        ImageView dianzan_iv;
        ImageView shanchu_iv;

        /**
         * Same lookups as the list_one holder, against the list_two ids.
         */
        public WodepinglunHolderTwo(View itemView) {
            super(itemView);
            tou_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_two_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_two_name_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_two_fensi_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_two_neirong_tv);
            zhuanfa_ll = (LinearLayout) itemView.findViewById(R.id.item_wodepinglun_list_two_zhuanfa_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.item_wodepinglun_list_two_pinglun_ll);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_two_pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_two_dianzan_tv);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_two_dianzan_iv);
            shanchu_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_two_shanchu_iv);
        }
    }

    /**
     * Holder for list_three rows: a single image_iv plus ll, the area whose tap starts the article
     * activities.
     */
    class WodepinglunHolderThree extends RecyclerView.ViewHolder {
        //头像
        ImageView tou_iv;
        //名字
        TextView name_tv;
        //粉丝 | 时间
        TextView fensi_tv;
        //内容
        TextView neirong_tv;
        //图片
        ImageView image_iv;
        //转发
        LinearLayout zhuanfa_ll;
        //评论
        LinearLayout pinglun_ll;
        //评论
        TextView pinglun_tv;
        //点赞
        TextView dianzan_tv;
        LinearLayout ll;
        ImageView dianzan_iv;
        ImageView shanchu_iv;

        /**
         * Looks up each view once by its list_three id, including ll.
         */
        public WodepinglunHolderThree(View itemView) {
            super(itemView);
            tou_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_three_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_three_name_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_three_fensi_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_three_neirong_tv);
            image_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_three_image_iv);
            zhuanfa_ll = (LinearLayout) itemView.findViewById(R.id.item_wodepinglun_list_three_zhuanfa_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.item_wodepinglun_list_three_pinglun_ll);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_three_pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_three_dianzan_tv);
            ll = (LinearLayout) itemView.findViewById(R.id.item_wodepinglun_list_three_ll);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_three_dianzan_iv);
            shanchu_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_three_shanchu_iv);
        }
    }

    /**
     * Holder for list_four rows, where image_rv holds the nested three-column image grid.
     */
    class WodepinglunHolderFour extends RecyclerView.ViewHolder {
        //头像
        ImageView tou_iv;
        //名字
        TextView name_tv;
        //粉丝 | 时间
        TextView fensi_tv;
        //内容
        TextView neirong_tv;
        //图片
        RecyclerView image_rv;
        //转发
        LinearLayout zhuanfa_ll;
        //评论
        LinearLayout pinglun_ll;
        //评论
        TextView pinglun_tv;
        //点赞
        TextView dianzan_tv;
        LinearLayout ll;
        ImageView dianzan_iv;
        ImageView shanchu_iv;

        /**
         * Looks up each view once by its list_four id, including image_rv and ll.
         */
        public WodepinglunHolderFour(View itemView) {
            super(itemView);
            tou_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_four_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_four_name_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_four_fensi_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_four_neirong_tv);
            image_rv = (RecyclerView) itemView.findViewById(R.id.item_wodepinglun_list_four_image_rv);
            zhuanfa_ll = (LinearLayout) itemView.findViewById(R.id.item_wodepinglun_list_four_zhuanfa_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.item_wodepinglun_list_four_pinglun_ll);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_four_pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_wodepinglun_list_four_dianzan_tv);
            ll = (LinearLayout) itemView.findViewById(R.id.item_wodepinglun_list_four_ll);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_four_dianzan_iv);
            shanchu_iv = (ImageView) itemView.findViewById(R.id.item_wodepinglun_list_four_shanchu_iv);
        }
    }

    /**
     * Null until set. While it is null, shanchu_iv taps still update xuanzhong and the icon but
     * report nothing.
     */
    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener){
        this.onSelectListener = onSelectListener;
    }

    /**
     * Called once per shanchu_iv tap, after xuanzhong and the icon are updated. positon is the
     * position that was bound when the listener was attached.
     */
    public interface OnSelectListener{
        void onSelect(View view, int positon);
    }

    /**
     * Appends a page to the end of datas. A null page adds nothing but still refreshes every row.
     */
    public void updateList(List<WodepinglunBean.DataBean> newDatas, boolean hasMore) {
        if(newDatas != null) {
            datas.addAll(newDatas);
        }
        // A full refresh rebinds every visible row, which also reapplies the current bianji,
        // dianzan and xuanzhong to rows already on screen.
        notifyDataSetChanged();
    }

}
