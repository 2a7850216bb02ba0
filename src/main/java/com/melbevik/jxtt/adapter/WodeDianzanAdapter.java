/*
 * Binds a list of WodeDianzanBean.DataBean rows into a RecyclerView using four layouts.
 * getItemViewType picks one per row from its type and image count. Each row's taps open the
 * comment list, the video player or an article screen. The host sets rows with setDatas or appends
 * pages with updateList, and sets bianji and dianzan to drive edit mode and the like icon; of
 * these, only updateList refreshes the list. In edit mode each row's checkbox adds or removes its
 * agree_id, as a string, in xuanzhong, which the host reads back through getXuanzhong, and each
 * toggle is reported through OnSelectListener when one is set.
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
import com.melbevik.jxtt.bean.WodeDianzanBean;

import java.util.ArrayList;
import java.util.List;

public class WodeDianzanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = WodeDianzanAdapter.class.getSimpleName();
    /**
     * Used to inflate layouts, as Glide's context and to start every screen opened from a row.
     */
    private Context context;
    /**
     * Rows in display order; the positions passed to click handlers and listeners index into this
     * list. It starts empty and must stay non-null because getItemCount reads its size.
     */
    private List<WodeDianzanBean.DataBean> datas;
    /**
     * Edit-mode flag: 1 shows each row's checkbox and any other value hides it. It is read only at
     * bind time, so a change appears after the host refreshes the rows.
     */
    private int bianji;
    /**
     * Like-icon state for layouts 0 to 2: 0 unselects the icon, 1 selects it, and any other value
     * leaves the icon as the reused view last had it. Layout 3 ignores this field and uses each
     * row's agree_state instead.
     */
    private int dianzan;
    /**
     * The first three image URLs of the type 3 row bound last; each bind makes a new list.
     */
    private List<String> datasIm;
    /**
     * agree_id values, as strings, of the rows whose checkbox is ticked. Binds read it so ticks
     * survive scrolling and view reuse, and the contains checks in the click handlers keep it free
     * of duplicates.
     */
    private List<String> xuanzhong;

    /**
     * Returns the live list, not a copy, so the host sees each tick as it happens and can clear
     * the list directly.
     */
    public List<String> getXuanzhong() {
        return xuanzhong;
    }

    /**
     * Replaces the selection list. It must not be null, because every bind calls contains on it.
     * Visible ticks change only on the next bind.
     */
    public void setXuanzhong(List<String> xuanzhong) {
        this.xuanzhong = xuanzhong;
    }

    public int getBianji() {
        return bianji;
    }

    public void setBianji(int bianji) {
        this.bianji = bianji;
    }

    public int getDianzan() {
        return dianzan;
    }

    public void setDianzan(int dianzan) {
        this.dianzan = dianzan;
    }

    public List<WodeDianzanBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Stores the caller's list itself and does not notify, so the host must refresh the
     * RecyclerView. Later updateList calls append to this same list.
     */
    public void setDatas(List<WodeDianzanBean.DataBean> datas) {
        this.datas = datas;
    }

    /**
     * Starts with empty lists so getItemCount, binds and updateList work before any data arrives.
     * bianji and dianzan start at 0, which hides the checkboxes and unselects the like icons.
     */
    public WodeDianzanAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
        this.datasIm = new ArrayList<>();
        this.xuanzhong = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wodepinglun_list_one, parent, false);
            viewHolder = new WodeDianzanHolderOne(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wodepinglun_list_two, parent, false);
            viewHolder = new WodeDianzanHolderTwo(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wodepinglun_list_three, parent, false);
            viewHolder = new WodeDianzanHolderThree(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wodepinglun_list_four, parent, false);
            viewHolder = new WodeDianzanHolderFour(view);
        }

        return viewHolder;
    }
    @Override
    public int getItemViewType(int position) {
        if (datas.get(position).getType() == 2) {
            return 0;
        } else if (datas.get(position).getImage().size() <= 0) {
            return 1;
        } else if (datas.get(position).getImage().size() < 3 && datas.get(position).getImage().size() > 0) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Calls getItemViewType again for the row, so each case's cast matches the holder that
        // onCreateViewHolder built for the same row.
        switch (getItemViewType(position)) {
            case 0:
                final WodeDianzanHolderOne holderOne = (WodeDianzanHolderOne) holder;
                // With no header URL the default avatar shows.
                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into(holderOne.tou_iv);
                } else {
                    Glide.with(context).load(R.drawable.morentouxiang).into(holderOne.tou_iv);
                }
                holderOne.name_tv.setText(datas.get(position).getReal_name());
                // Fan count and creation time share one line: with 12 fans the text is 12粉丝 |
                // followed by create_time.
                holderOne.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());
                holderOne.neirong_tv.setText(datas.get(position).getContent());

                // Sets the like icon from the adapter-wide dianzan, not from this row's
                // agree_state.
                if (dianzan == 0) {
                    holderOne.dianzan_iv.setSelected(false);
                } else if (dianzan == 1) {
                    holderOne.dianzan_iv.setSelected(true);
                }
                // The checkbox shows whether xuanzhong holds this row's agree_id.
                holderOne.shanchu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's own selected state decides whether this tap unticks or ticks,
                        // and xuanzhong is changed to match it.
                        if (holderOne.shanchu_iv.isSelected()) {
                            holderOne.shanchu_iv.setSelected(false);

                            // remove with a String argument removes by value, the first equal
                            // entry; since the list holds no duplicates, this clears the id
                            // entirely.
                            if (xuanzhong.contains(datas.get(position).getAgree_id()+"")) {
                                xuanzhong.remove(datas.get(position).getAgree_id()+"");
                            }
                            // The listener is called after xuanzhong has changed, so it can read
                            // the new selection, for example to count ticked rows.
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        } else {
                            holderOne.shanchu_iv.setSelected(true);

                            // The contains check stops a repeated tick from adding the same id
                            // twice.
                            if (!xuanzhong.contains(datas.get(position).getAgree_id()+"")) {
                                xuanzhong.add(datas.get(position).getAgree_id()+"");
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        }

                    }
                });
                if (bianji == 1) {
                    holderOne.shanchu_iv.setVisibility(View.VISIBLE);
                } else {
                    holderOne.shanchu_iv.setVisibility(View.GONE);
                }
                // Set on every bind so a reused view shows this row's tick, not the tick of the
                // row it showed before.
                holderOne.shanchu_iv.setSelected(xuanzhong.contains(datas.get(position).getAgree_id() + ""));
                holderOne.dianzan_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the like icon only flips its look. Neither the row data nor
                        // dianzan_tv changes, so the next bind resets the icon from dianzan.
                        if (holderOne.dianzan_iv.isSelected()) {
                            holderOne.dianzan_iv.setSelected(false);
                        } else {
                            holderOne.dianzan_iv.setSelected(true);
                        }
                    }
                });
                // Type 2 items may have no image. The thumbnail is cleared then, but tapping it
                // still opens the player.
                if (datas.get(position).getImage() != null && datas.get(position).getImage().size() > 0) {
                    Glide.with(context).load(datas.get(position).getImage().get(0)).into(holderOne.image_iv);
                } else {
                    Glide.with(context).clear(holderOne.image_iv);
                }
                // Counts are ints turned into text by concatenation, because setText with a bare
                // int is read as a string resource id.
                holderOne.pinglun_tv.setText(datas.get(position).getCommen_num()+"");
                holderOne.dianzan_tv.setText(datas.get(position).getAgree_num()+"");

                // Opens the comment list for this row's article, with article_id as the only
                // extra.
                holderOne.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);
                    }
                });
                // Passes the video link plus the author, text, counts and states under the extra
                // keys below.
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
                final WodeDianzanHolderTwo holderTwo = (WodeDianzanHolderTwo) holder;
                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into(holderTwo.tou_iv);
                } else {
                    Glide.with(context).load(R.drawable.morentouxiang).into(holderTwo.tou_iv);
                }
                holderTwo.name_tv.setText(datas.get(position).getReal_name());
                holderTwo.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());
                holderTwo.neirong_tv.setText(datas.get(position).getContent());
                holderTwo.pinglun_tv.setText(datas.get(position).getCommen_num()+"");
                holderTwo.dianzan_tv.setText(datas.get(position).getAgree_num()+"");

                if (dianzan == 0) {
                    holderTwo.dianzan_iv.setSelected(false);
                } else if (dianzan == 1) {
                    holderTwo.dianzan_iv.setSelected(true);
                }
                if (bianji == 1) {
                    holderTwo.shanchu_iv.setVisibility(View.VISIBLE);
                } else {
                    holderTwo.shanchu_iv.setVisibility(View.GONE);
                }
                holderTwo.shanchu_iv.setSelected(xuanzhong.contains(datas.get(position).getAgree_id() + ""));
                holderTwo.shanchu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holderTwo.shanchu_iv.isSelected()) {
                            holderTwo.shanchu_iv.setSelected(false);

                            if (xuanzhong.contains(datas.get(position).getAgree_id()+"")) {
                                xuanzhong.remove(datas.get(position).getAgree_id()+"");
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        } else {
                            holderTwo.shanchu_iv.setSelected(true);

                            if (!xuanzhong.contains(datas.get(position).getAgree_id()+"")) {
                                xuanzhong.add(datas.get(position).getAgree_id()+"");
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        }

                    }
                });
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
                holderTwo.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);
                    }
                });
                // Only types 1 and 3 open an article screen, and rows of other types ignore the
                // tap. Type 2 never reaches this layout, because getItemViewType sends it to
                // layout 0.
                holderTwo.neirong_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (datas.get(position).getType() == 1){
                            Intent intent2 = new Intent(context, ZixunxiangqingActivity.class);
                            intent2.putExtra("article_id", datas.get(position).getArticle_id());
                            context.startActivity(intent2);
                        }else if (datas.get(position).getType() == 3){
                            Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                            intent.putExtra("article_id",datas.get(position).getArticle_id());
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 2:
                final WodeDianzanHolderThree holderThree = (WodeDianzanHolderThree) holder;
                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into(holderThree.tou_iv);
                } else {
                    Glide.with(context).load(R.drawable.morentouxiang).into(holderThree.tou_iv);
                }
                holderThree.name_tv.setText(datas.get(position).getReal_name());
                holderThree.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());
                holderThree.neirong_tv.setText(datas.get(position).getContent());
                // get(0) is in range because this layout is chosen only for one or two images; a
                // second image is not shown.
                Glide.with(context).load(datas.get(position).getImage().get(0)).into(holderThree.image_iv);

                holderThree.pinglun_tv.setText(datas.get(position).getCommen_num()+"");
                holderThree.dianzan_tv.setText(datas.get(position).getAgree_num()+"");

                if (dianzan == 0) {
                    holderThree.dianzan_iv.setSelected(false);
                } else if (dianzan == 1) {
                    holderThree.dianzan_iv.setSelected(true);
                }
                if (bianji == 1) {
                    holderThree.shanchu_iv.setVisibility(View.VISIBLE);
                } else {
                    holderThree.shanchu_iv.setVisibility(View.GONE);
                }
                holderThree.shanchu_iv.setSelected(xuanzhong.contains(datas.get(position).getAgree_id() + ""));
                holderThree.shanchu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holderThree.shanchu_iv.isSelected()) {
                            holderThree.shanchu_iv.setSelected(false);

                            if (xuanzhong.contains(datas.get(position).getAgree_id()+"")) {
                                xuanzhong.remove(datas.get(position).getAgree_id()+"");
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        } else {
                            holderThree.shanchu_iv.setSelected(true);
                            if (!xuanzhong.contains(datas.get(position).getAgree_id()+"")) {
                                xuanzhong.add(datas.get(position).getAgree_id()+"");
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        }

                    }
                });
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
                holderThree.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);
                    }

                });
                // Tapping the row body opens the article using the same type rule as layout 1.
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
                final WodeDianzanHolderFour holderFour = (WodeDianzanHolderFour) holder;
                if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
                    Glide.with(context).load(datas.get(position).getHeader_img()).into(holderFour.tou_iv);
                } else {
                    Glide.with(context).load(R.drawable.morentouxiang).into(holderFour.tou_iv);
                }
                holderFour.name_tv.setText(datas.get(position).getReal_name());
                holderFour.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝 | " + datas.get(position).getCreate_time());
                holderFour.neirong_tv.setText(datas.get(position).getContent());
                holderFour.pinglun_tv.setText(datas.get(position).getCommen_num()+"");
                holderFour.dianzan_tv.setText(datas.get(position).getAgree_num()+"");
                // Unlike layouts 0 to 2, the icon follows this row's agree_state; values other
                // than 0 and 1 leave it as the reused view had it.
                if (datas.get(position).getAgree_state() == 0) {
                    holderFour.dianzan_iv.setSelected(false);
                } else if (datas.get(position).getAgree_state() == 1) {
                    holderFour.dianzan_iv.setSelected(true);
                }

                if (bianji == 1) {
                    holderFour.shanchu_iv.setVisibility(View.VISIBLE);
                } else {
                    holderFour.shanchu_iv.setVisibility(View.GONE);
                }
                holderFour.shanchu_iv.setSelected(xuanzhong.contains(datas.get(position).getAgree_id() + ""));
                holderFour.shanchu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holderFour.shanchu_iv.isSelected()) {
                            holderFour.shanchu_iv.setSelected(false);

                            if (xuanzhong.contains(datas.get(position).getAgree_id()+"")) {
                                xuanzhong.remove(datas.get(position).getAgree_id()+"");
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        } else {
                            holderFour.shanchu_iv.setSelected(true);

                            if (!xuanzhong.contains(datas.get(position).getAgree_id()+"")) {
                                xuanzhong.add(datas.get(position).getAgree_id()+"");
                            }
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(v, position);
                            }
                        }

                    }
                });
                // Layout 3 is only chosen with at least three images, so get(0) to get(2) are in
                // range. Any images after the third are not shown. Each row gets its own new list.
                datasIm = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    datasIm.add(datas.get(position).getImage().get(i));
                }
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

                // Three spans put the three thumbnails side by side. A new layout manager and
                // inner adapter are made on every bind, so nothing from the previous row carries
                // over.
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                holderFour.image_rv.setLayoutManager(manager);
                GuanzhuOneListImageAdapter adapter = new GuanzhuOneListImageAdapter(context);
                adapter.setDatas(datasIm);
                // A tap on any thumbnail opens the article the same way as a tap on the row body.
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

                holderFour.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PinglunListActivity.class);
                        intent.putExtra("article_id", datas.get(position).getArticle_id());
                        context.startActivity(intent);
                    }
                });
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
        // One view per row, so an empty datas shows nothing.
        return datas.size();
    }

    /**
     * Views of the type 2 layout: avatar, name, fans line, text, one video thumbnail, counts, like
     * icon and the edit-mode checkbox.
     */
    class WodeDianzanHolderOne extends RecyclerView.ViewHolder {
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
        ImageView shanchu_iv;

        public WodeDianzanHolderOne(View itemView) {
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
     * Views of the text-only layout; the same as layout one but with no image.
     */
    class WodeDianzanHolderTwo extends RecyclerView.ViewHolder {
        ImageView tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        ImageView dianzan_iv;
        ImageView shanchu_iv;

        public WodeDianzanHolderTwo(View itemView) {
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
     * Views of the one-image layout; ll is the row body whose tap opens the article.
     */
    class WodeDianzanHolderThree extends RecyclerView.ViewHolder {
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
        ImageView shanchu_iv;
        LinearLayout ll;

        public WodeDianzanHolderThree(View itemView) {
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
     * Views of the grid layout; image_rv holds the three thumbnails.
     */
    class WodeDianzanHolderFour extends RecyclerView.ViewHolder {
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
        ImageView shanchu_iv;

        public WodeDianzanHolderFour(View itemView) {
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
     * May stay null; every call site checks for null before calling it.
     */
    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Called on each checkbox toggle with the tapped view and the row position, after xuanzhong
     * has been updated.
     */
    public interface OnSelectListener {
        void onSelect(View view, int position);

    }

    /**
     * Appends to the current rows and never clears them, so a first page must go through setDatas
     * or an empty list. A null newDatas adds nothing but still refreshes every row.
     */
    public void updateList(List<WodeDianzanBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        // Rebinds every row rather than only the added range, which also reapplies the ticks and
        // the like icons from dianzan.
        notifyDataSetChanged();
    }

}
