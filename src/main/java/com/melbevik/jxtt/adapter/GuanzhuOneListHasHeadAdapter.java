/*
 * Shows a list of followed-author posts as a header row followed by one row per DataBean, picking
 * one of four item layouts from the post's content type and image count. getItemViewType maps an
 * adapter position to a view type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it from datas at index position - 1 and wires the taps. A like tap flips
 * the bean's agree_state and agree_num in place and redraws the row. A content tap sets push_state
 * to 1, tells the read listener and opens a detail, web or video screen. Rows are added through
 * updateList, and sharing goes through the one-key share panel in showShare.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.PinglunListActivity;
import com.melbevik.jxtt.activity.ShipinbofangActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingActivity;
import com.melbevik.jxtt.activity.ZixunxiangqingWebActivity;
import com.melbevik.jxtt.bean.GuanzhuOneListBean;
import com.melbevik.jxtt.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Position 0 is always the header, so bean k of datas is drawn at adapter position k + 1, and
 * every bind reads datas.get(i - 1).
 */
public class GuanzhuOneListHasHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag, used only by the like handler of the three-image layout.
     */
    private static final String TAG = GuanzhuOneListHasHeadAdapter.class.getSimpleName();
    /**
     * Context used to inflate layouts, load images with Glide, read the "user" preferences and
     * start every screen opened from a row.
     */
    private Context context;
    /**
     * Beans in display order. The list is changed in place by like taps, read taps and updateList,
     * so it is the single source for what each row shows.
     */
    private List<GuanzhuOneListBean.DataBean> datas;
    /**
     * A new list of three URLs is made every time a three-image row is bound, one per row.
     */
    private List<String> datasIm;//三张图片


    //添加头布局处理

    public final static int TYPE_HEADER = 0x15;
    /**
     * View shown at position 0. onCreateViewHolder wraps it only when it has been set through
     * setmHeaderView before the list is laid out.
     */
    private View mHeaderView;

    /**
     * Returns the header view as it was last set, or null if none was set.
     */
    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Stores the header view. It takes effect only when a holder is next created for TYPE_HEADER,
     * because existing holders are not rebuilt here.
     */
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    /**
     * Returns the live list, not a copy, so edits made by the caller show up at the next notify or
     * bind.
     */
    public List<GuanzhuOneListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView. The caller has to call a notify
     * method, and later updateList calls append to this new list.
     */
    public void setDatas(List<GuanzhuOneListBean.DataBean> datas) {
        this.datas = datas;
    }

    /**
     * Both lists start empty, so getItemCount returns 1 (the header alone) until beans are added
     * through updateList or setDatas.
     */
    public GuanzhuOneListHasHeadAdapter(Context context, boolean hasMore) {

        this.context = context;
        datas = new ArrayList<>();
        datasIm = new ArrayList<>();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only if no branch below runs. Every view type reaches one of the branches, so
        // a holder is always returned.
        RecyclerView.ViewHolder holder = null;
        // The header view is wrapped in the layout-0 holder class. onBindViewHolder skips position
        // 0, so only the holder's itemView is used and its child fields are never bound.
        if (mHeaderView != null && viewType == TYPE_HEADER) holder = new GuanzhuOneListHolderOne(mHeaderView);

        else if (viewType == 0) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params, and leaves adding it to the list to the RecyclerView.
            View child_one = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_one, parent,
                    false);
            holder = new GuanzhuOneListHolderOne(child_one);
        } else if (viewType == 1) {
            View child_two = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_two, parent,
                    false);
            // Layout 1 holder: text-only post, no image views.
            holder = new GuanzhuOneListHolderTwo(child_two);
        } else if (viewType == 2) {
            View child_three = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_three, parent,
                    false);
            // Layout 2 holder: one image view, filled with the first of one or two images.
            holder = new GuanzhuOneListHolderThree(child_three);
        } else {
            // Any other view type, including 3 for posts with three or more images, gets the grid
            // layout with a nested RecyclerView.
            View child_four = LayoutInflater.from(context).inflate(R.layout.item_guanzhuone_list_four, parent,
                    false);
            holder = new GuanzhuOneListHolderFour(child_four);
        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        // Result codes: TYPE_HEADER for the header, 0 for content type 2 whatever its images, 1
        // for no images, 2 for one or two images, 3 for three or more.
        int type = 0;
        // Only position 0 is the header. Every later position is shifted down by one to index
        // datas.
        if (position == 0) {
            type = TYPE_HEADER;

        } else {
            // Content type 2 is the video post. It is routed to layout 0 before the image list is
            // read.
            if (datas.get(position - 1).getType() == 2) {
                type = 0;
            } else {
                // Example: images of size 0 give 1, size 2 gives 2, size 5 gives 3. Size 3 fails
                // the "< 3" test and also lands in 3.
                if (datas.get(position - 1).getImage().size() <= 0) {
                    type = 1;
                } else if (datas.get(position - 1).getImage().size() < 3 && datas.get(position - 1).getImage().size() > 0) {
                    type = 2;
                } else {
                    type = 3;
                }

            }

        }

        // onBindViewHolder calls this again with the same position to choose its switch branch, so
        // the two must agree for the holder casts to hold.
        return type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The preferences are read on every bind. The user_id captured here is what all of this
        // row's tap handlers check, so a login made after binding counts for the row only once it
        // is rebound.
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // An empty user_id is treated as "not logged in" by every handler below.
        String user_id = preferences.getString("user_id", "");

        // The header row has nothing to bind. Its content is whatever mHeaderView already holds.
        if (getItemViewType(i) != TYPE_HEADER) {

            // The view type chosen here matches the holder class created for it, which makes each
            // cast below hold.
            switch (getItemViewType(i)) {
                case 0:
                    // Layout 0, the video post: one preview image whose tap opens the player
                    // screen.
                    final GuanzhuOneListHolderOne holderOne = (GuanzhuOneListHolderOne) viewHolder;

                    // The avatar URL is used only when it is non-null and non-empty. Otherwise the
                    // bundled default avatar is loaded, so a recycled row never keeps another
                    // author's picture.
                    if (datas.get(i - 1).getHeader_img() != null && !datas.get(i - 1).getHeader_img().equals("")) {
                        Glide.with(context).load(datas.get(i - 1).getHeader_img()).into(holderOne
                                .tou_iv);
                    } else {
                        Glide.with(context).load(R.drawable.morentouxiang).into(holderOne.tou_iv);
                    }
                    // Author name shown as given by the bean.
                    holderOne.name_tv.setText(datas.get(i - 1).getReal_name());
                    // Builds text such as "120粉丝 | " followed by the bean's create_time string,
                    // e.g. 120 fans and the time as received.
                    holderOne.fensi_tv.setText(datas.get(i - 1).getFans_num() + "粉丝 | " + datas.get(i - 1)
                            .getCreate_time());
                    holderOne.neirong_tv.setText(datas.get(i - 1).getContent());
                    //小红点
                    if (datas.get(i - 1).getPush_state() == 2) {
                        // The red unread dot shows only while push_state is 2. A read tap sets 1,
                        // which hides it at the next bind.
                        holderOne.weidu_view.setVisibility(View.VISIBLE);
                    } else {
                        holderOne.weidu_view.setVisibility(View.GONE);
                    }
                    //是否认证
                    if (datas.get(i - 1).getAuthentication_state() == 1) {
                        // The badge shows only for authentication_state 1. Any other value hides
                        // it.
                        holderOne.biaoshi_iv.setVisibility(View.VISIBLE);
                    } else {
                        holderOne.biaoshi_iv.setVisibility(View.GONE);
                    }
                    // Only 0 and 1 set the like icon. Any other agree_state leaves the selected
                    // flag as a recycled holder last had it.
                    if (datas.get(i - 1).getAgree_state() == 0) {
                        holderOne.dianzan_iv.setSelected(false);
                    } else if (datas.get(i - 1).getAgree_state() == 1) {
                        holderOne.dianzan_iv.setSelected(true);
                    }

                    // Like handler. It needs a logged-in user and updates the bean before the
                    // server answers, so the count shown is optimistic.
                    holderOne.dianzan_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty user_id means logged out, so the tap goes to the login
                            // prompt screen instead.
                            if (!user_id.equals("") && user_id != null) {
                                //点赞
                                if (onItemClickListener != null) {
                                    // Every layout passes the data index (i - 1) to onItemClick.
                                    int pos = i - 1;
                                    // The listener runs before the local flip below, so it sees
                                    // the agree_state from before this tap and can use it to
                                    // choose between like and unlike.
                                    onItemClickListener.onItemClick(v, pos);
                                }

                                //本地赞
                                if (datas.get(i - 1).getAgree_state() == 0) {
                                    // Worked case: agree_state 0 and agree_num 7 become state 1
                                    // and num 8. A second tap gives back state 0 and num 7.
                                    datas.get(i - 1).setAgree_num(datas.get(i - 1).getAgree_num
                                            () + 1);
                                    datas.get(i - 1).setAgree_state(1);
                                } else {
                                    datas.get(i - 1).setAgree_num(datas.get(i - 1).getAgree_num
                                            () - 1);
                                    datas.get(i - 1).setAgree_state(0);
                                }

                                // Rebinding this position redraws the like count and the icon's
                                // selected state from the updated bean.
                                notifyItemChanged(i);

                            } else {
                                //跳转登录界面
                                Intent intent = new Intent(context, TishidengluActivity.class);
                                // Logged-out like taps in this layout open the login prompt
                                // screen. The text-only and grid layouts show a toast instead.
                                context.startActivity(intent);
                            }

                        }
                    });
                    // Video rows (content type 2) get layout 0 even with no image list, so the load
                    // is guarded.
                    if (datas.get(i - 1).getImage() != null && datas.get(i - 1).getImage().size() > 0) {
                        // Shows the first entry of the image list as the video preview.
                        Glide.with(context).load(datas.get(i - 1).getImage().get(0)).into
                                (holderOne
                                        .image_iv);
                    } else {
                        // Clearing cancels any pending load and empties the view, so a recycled
                        // holder does not show the previous row's preview.
                        Glide.with(context).clear(holderOne.image_iv);
                    }

                    // Appending "" turns the number into a String. TextView.setText(int) would
                    // otherwise treat the number as a string resource id.
                    holderOne.pinglun_tv.setText(datas.get(i - 1).getCommen_num() + "");
                    holderOne.dianzan_tv.setText(datas.get(i - 1).getAgree_num() + "");
                    // Opens the comment list for this post. Logged-out users get a toast and no
                    // navigation.
                    holderOne.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!user_id.equals("") && user_id != null) {
                                Intent intent = new Intent(context, PinglunListActivity.class);
                                // The comment screen is keyed only by article_id.
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Preview tap. It needs no login: it marks the post read and opens the player.
                    holderOne.image_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // push_state 1 differs from 2, so the rebind below hides the red dot.
                            datas.get(i - 1).setPush_state(1);
                            notifyItemChanged(i);

                            if (onItemYiduClickListener != null) {
                                // The read listener gets the adapter position i, which is one more
                                // than the data index passed to onItemClick.
                                onItemYiduClickListener.onItemYiduClick(i);
                            }

                            //视频界面
                            Intent intent = new Intent(context, ShipinbofangActivity.class);
                            // The player gets everything it shows from these extras, including
                            // author, counts, like state and share link, so it does not need to
                            // load the post itself.
                            intent.putExtra("id", datas.get(i - 1).getUser_id());
                            intent.putExtra("url", datas.get(i - 1).getVideo_link());
                            intent.putExtra("header_img", datas.get(i - 1).getHeader_img());
                            intent.putExtra("follow_state", datas.get(i - 1).getFollow_state());
                            intent.putExtra("share_num", datas.get(i - 1).getShare_num());
                            intent.putExtra("content", datas.get(i - 1).getContent());
                            intent.putExtra("agree_state", datas.get(i - 1).getAgree_state());
                            intent.putExtra("agree_num", datas.get(i - 1).getAgree_num());
                            intent.putExtra("commen_num", datas.get(i - 1).getCommen_num());
                            intent.putExtra("real_name", datas.get(i - 1).getReal_name());
                            intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                            intent.putExtra("share_url", datas.get(i - 1).getShare_url());
                            context.startActivity(intent);

                        }
                    });
                    // Share tap. The post content is used both as title and as text, with the
                    // author avatar as the image.
                    holderOne.zhuanfa_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!user_id.equals("") && user_id != null) {
                                // showShare's arguments are title, url, content and image URL, in
                                // that order.
                                showShare(datas.get(i - 1).getContent(), datas.get(i - 1)
                                        .getShare_url(), datas.get(i - 1)
                                        .getContent(), datas.get(i - 1).getHeader_img());
                            } else {
                                //跳转登录界面
                                Intent intent = new Intent(context, TishidengluActivity.class);
                                context.startActivity(intent);

                            }
                        }
                    });
                    break;
                case 1:
                    // Layout 1, the text-only post. It binds the same fields as layout 0 except
                    // the image.
                    final GuanzhuOneListHolderTwo holderTwo = (GuanzhuOneListHolderTwo) viewHolder;

                    if (datas.get(i - 1).getHeader_img() != null && !datas.get(i - 1).getHeader_img().equals("")) {
                        Glide.with(context).load(datas.get(i - 1).getHeader_img()).into(holderTwo
                                .tou_iv);
                    } else {
                        Glide.with(context).load(R.drawable.morentouxiang).into(holderTwo.tou_iv);
                    }

                    holderTwo.name_tv.setText(datas.get(i - 1).getReal_name());
                    holderTwo.fensi_tv.setText(datas.get(i - 1).getFans_num() + "粉丝 | " +
                            datas.get(i - 1).getCreate_time());
                    holderTwo.neirong_tv.setText(datas.get(i - 1).getContent());
                    holderTwo.pinglun_tv.setText(datas.get(i - 1).getCommen_num() + "");
                    holderTwo.dianzan_tv.setText(datas.get(i - 1).getAgree_num() + "");
                    //小红点
                    if (datas.get(i - 1).getPush_state() == 2) {
                        holderTwo.weidu_view.setVisibility(View.VISIBLE);
                    } else {
                        holderTwo.weidu_view.setVisibility(View.GONE);
                    }

                    //是否认证
                    if (datas.get(i - 1).getAuthentication_state() == 1) {
                        holderTwo.biaoshi_iv.setVisibility(View.VISIBLE);
                    } else {
                        holderTwo.biaoshi_iv.setVisibility(View.GONE);
                    }

                    if (datas.get(i - 1).getAgree_state() == 0) {
                        holderTwo.dianzan_iv.setSelected(false);
                    } else if (datas.get(i - 1).getAgree_state() == 1) {
                        holderTwo.dianzan_iv.setSelected(true);
                    }
                    // Same optimistic like flip as layout 0. Here a logged-out tap only shows a
                    // toast.
                    holderTwo.dianzan_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!user_id.equals("") && user_id != null) {
                                //点赞
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(v, i - 1);
                                }

                                //本地赞
                                if (datas.get(i - 1).getAgree_state() == 0) {
                                    datas.get(i - 1).setAgree_num(datas.get(i - 1).getAgree_num
                                            () + 1);
                                    datas.get(i - 1).setAgree_state(1);
                                } else {
                                    datas.get(i - 1).setAgree_num(datas.get(i - 1).getAgree_num
                                            () - 1);
                                    datas.get(i - 1).setAgree_state(0);
                                }

                                notifyItemChanged(i);

                            } else {
                                Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // In this layout a logged-out comment tap opens the login prompt rather than
                    // showing a toast.
                    holderTwo.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!user_id.equals("") && user_id != null) {
                                Intent intent = new Intent(context, PinglunListActivity.class);
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            } else {
                                //跳转登录界面
                                Intent intent = new Intent(context, TishidengluActivity.class);
                                context.startActivity(intent);

                            }
                        }
                    });
                    // In this layout the content text, not the ll container, opens the post. It
                    // marks the post read first, whatever the login state.
                    holderTwo.neirong_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            datas.get(i - 1).setPush_state(1);
                            notifyItemChanged(i);

                            if (onItemYiduClickListener != null) {
                                onItemYiduClickListener.onItemYiduClick(i);
                            }

                            // Content type 1 opens the native detail screen and type 3 the web
                            // detail screen. Other types are marked read but open nothing.
                            if (datas.get(i - 1).getType() == 1) {
                                //咨询详情界面
                                Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            } else if (datas.get(i - 1).getType() == 3) {
                                //H5界面
                                Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            }

                        }
                    });
                    holderTwo.zhuanfa_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!user_id.equals("") && user_id != null) {
                                showShare(datas.get(i - 1).getContent(), datas.get(i - 1)
                                        .getShare_url(), datas.get(i - 1)
                                        .getContent(), datas.get(i - 1).getHeader_img());

                            } else {
                                Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
                    break;
                case 2:
                    // Layout 2, a post with one or two images. Only the first image is shown.
                    final GuanzhuOneListHolderThree holderThree = (GuanzhuOneListHolderThree) viewHolder;

                    if (datas.get(i - 1).getHeader_img() != null && !datas.get(i - 1).getHeader_img().equals("")) {
                        Glide.with(context).load(datas.get(i - 1).getHeader_img()).into(holderThree
                                .tou_iv);
                    } else {
                        Glide.with(context).load(R.drawable.morentouxiang).into(holderThree.tou_iv);
                    }

                    holderThree.name_tv.setText(datas.get(i - 1).getReal_name());
                    holderThree.fensi_tv.setText(datas.get(i - 1).getFans_num() + "粉丝 | " +
                            datas.get(i - 1).getCreate_time());
                    holderThree.neirong_tv.setText(datas.get(i - 1).getContent());
                    // getItemViewType sends only image lists of size 1 or 2 here, so get(0) always
                    // has an entry.
                    Glide.with(context).load(datas.get(i - 1).getImage().get(0)).into(holderThree
                            .image_iv);
                    holderThree.pinglun_tv.setText(datas.get(i - 1).getCommen_num() + "");
                    holderThree.dianzan_tv.setText(datas.get(i - 1).getAgree_num() + "");
                    //小红点
                    if (datas.get(i - 1).getPush_state() == 2) {
                        holderThree.weidu_view.setVisibility(View.VISIBLE);
                    } else {
                        holderThree.weidu_view.setVisibility(View.GONE);
                    }
                    //是否认证
                    if (datas.get(i - 1).getAuthentication_state() == 1) {
                        holderThree.biaoshi_iv.setVisibility(View.VISIBLE);
                    } else {
                        holderThree.biaoshi_iv.setVisibility(View.GONE);
                    }


                    if (datas.get(i - 1).getAgree_state() == 0) {
                        holderThree.dianzan_iv.setSelected(false);
                    } else if (datas.get(i - 1).getAgree_state() == 1) {
                        holderThree.dianzan_iv.setSelected(true);
                    }
                    // Same optimistic like flip as layout 0, with the login prompt for logged-out
                    // users.
                    holderThree.dianzan_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!user_id.equals("") && user_id != null) {
                                //点赞
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(v, i - 1);
                                }
                                //本地赞
                                if (datas.get(i - 1).getAgree_state() == 0) {
                                    datas.get(i - 1).setAgree_num(datas.get(i - 1).getAgree_num
                                            () + 1);
                                    datas.get(i - 1).setAgree_state(1);
                                } else {
                                    datas.get(i - 1).setAgree_num(datas.get(i - 1).getAgree_num
                                            () - 1);
                                    datas.get(i - 1).setAgree_state(0);
                                }
                                notifyItemChanged(i);

                            } else {
                                //跳转登录界面
                                Intent intent = new Intent(context, TishidengluActivity.class);
                                context.startActivity(intent);

                            }

                        }
                    });
                    // Comment tap. A logged-out user gets a toast.
                    holderThree.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!user_id.equals("") && user_id != null) {
                                Intent intent = new Intent(context, PinglunListActivity.class);
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Tapping the row container marks the post read and routes by content type,
                    // like the content tap in layout 1.
                    holderThree.ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            datas.get(i - 1).setPush_state(1);
                            notifyItemChanged(i);
                            if (onItemYiduClickListener != null) {
                                onItemYiduClickListener.onItemYiduClick(i);
                            }

                            if (datas.get(i - 1).getType() == 1) {
                                //咨询详情界面
                                Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            } else if (datas.get(i - 1).getType() == 3) {
                                //H5界面
                                Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            }

                        }
                    });
                    // Share tap, with the same arguments as the other layouts and the login prompt
                    // when logged out.
                    holderThree.zhuanfa_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!user_id.equals("") && user_id != null) {
                                showShare(datas.get(i - 1).getContent(), datas.get(i - 1)
                                        .getShare_url(), datas.get(i - 1).getContent
                                        (), datas.get(i - 1).getHeader_img());
                            } else {
                                //跳转登录界面
                                Intent intent = new Intent(context, TishidengluActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                    break;

                case 3:
                    // Layout 3, a post with three or more images shown in a nested three-column
                    // grid.
                    final GuanzhuOneListHolderFour holderFour = (GuanzhuOneListHolderFour) viewHolder;
                    if (datas.get(i - 1).getHeader_img() != null && !datas.get(i - 1).getHeader_img().equals("")) {
                        Glide.with(context).load(datas.get(i - 1).getHeader_img()).into(holderFour
                                .tou_iv);
                    } else {
                        Glide.with(context).load(R.drawable.morentouxiang).into(holderFour.tou_iv);
                    }

                    holderFour.name_tv.setText(datas.get(i - 1).getReal_name());
                    holderFour.fensi_tv.setText(datas.get(i - 1).getFans_num() + "粉丝 | " +
                            datas.get(i - 1).getCreate_time());
                    holderFour.neirong_tv.setText(datas.get(i - 1).getContent());
                    holderFour.pinglun_tv.setText(datas.get(i - 1).getCommen_num() + "");
                    holderFour.dianzan_tv.setText(datas.get(i - 1).getAgree_num() + "");

                    //小红点
                    if (datas.get(i - 1).getPush_state() == 2) {
                        holderFour.weidu_view.setVisibility(View.VISIBLE);
                    } else {
                        holderFour.weidu_view.setVisibility(View.GONE);
                    }
                    //是否认证
                    if (datas.get(i - 1).getAuthentication_state() == 1) {
                        holderFour.biaoshi_iv.setVisibility(View.VISIBLE);
                    } else {
                        holderFour.biaoshi_iv.setVisibility(View.GONE);
                    }
                    if (datas.get(i - 1).getAgree_state() == 0) {
                        holderFour.dianzan_iv.setSelected(false);
                    } else if (datas.get(i - 1).getAgree_state() == 1) {
                        holderFour.dianzan_iv.setSelected(true);
                    }


                    // A fresh list for each bind lets every nested adapter keep its own URLs. The
                    // field then only points at the list of the row bound last.
                    datasIm = new ArrayList<>();
                    // Takes exactly the first three URLs, which getItemViewType guarantees exist
                    // for this layout. Any further images are not shown.
                    for (int s = 0; s < 3; s++) {
                        datasIm.add(datas.get(i - 1).getImage().get(s));
                    }

                    // Same optimistic like flip as the other layouts. Here a logged-out tap only
                    // shows a toast.
                    holderFour.dianzan_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!user_id.equals("") && user_id != null) {
                                //点赞
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(v, i - 1);
                                }
                                //本地赞
                                if (datas.get(i - 1).getAgree_state() == 0) {
                                    // Logs that the local like state is being set to 1.
                                    Log.e(TAG, "设置成============1");
                                    datas.get(i - 1).setAgree_num(datas.get(i - 1).getAgree_num
                                            () + 1);
                                    datas.get(i - 1).setAgree_state(1);
                                } else {
                                    // Logs that the local like state is being set back to 0.
                                    Log.e(TAG, "设置成============0");
                                    datas.get(i - 1).setAgree_num(datas.get(i - 1).getAgree_num
                                            () - 1);
                                    datas.get(i - 1).setAgree_state(0);
                                }
                                notifyItemChanged(i);

                            } else {
                                Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });


                    // A new three-column manager and adapter are made on every bind, so each
                    // rebind, including those caused by notifyItemChanged, rebuilds the nested
                    // grid from the row's current three URLs.
                    GridLayoutManager manager = new GridLayoutManager(context, 3);
                    holderFour.image_rv.setLayoutManager(manager);
                    GuanzhuOneListImageAdapter adapter = new GuanzhuOneListImageAdapter(context);
                    adapter.setDatas(datasIm);
                    // Tapping any image in the grid acts like tapping the row: it marks the post
                    // read, tells the read listener and routes by content type.
                    adapter.setOnItemClickListener(new GuanzhuOneListImageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            //小红点
                            datas.get(i - 1).setPush_state(1);
                            notifyItemChanged(i);
                            if (onItemYiduClickListener != null) {
                                onItemYiduClickListener.onItemYiduClick(i);
                            }

                            if (datas.get(i - 1).getType() == 1) {
                                //咨询详情界面
                                Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            } else if (datas.get(i - 1).getType() == 3) {
                                //H5界面
                                Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            }

                        }
                    });
                    // The adapter is attached after its data and click listener are set, so its
                    // first layout already has both.
                    holderFour.image_rv.setAdapter(adapter);
                    // Comment tap. A logged-out user goes to the login prompt screen.
                    holderFour.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!user_id.equals("") && user_id != null) {
                                Intent intent = new Intent(context, PinglunListActivity.class);
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            } else {
                                //跳转登录界面
                                Intent intent = new Intent(context, TishidengluActivity.class);
                                context.startActivity(intent);

                            }

                        }
                    });
                    // Row container tap, same read-and-route behaviour as a grid image tap.
                    holderFour.ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            datas.get(i - 1).setPush_state(1);
                            notifyItemChanged(i);
                            if (onItemYiduClickListener != null) {
                                onItemYiduClickListener.onItemYiduClick(i);
                            }
                            if (datas.get(i - 1).getType() == 1) {
                                //咨询详情界面
                                Intent intent = new Intent(context, ZixunxiangqingActivity.class);
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            } else if (datas.get(i - 1).getType() == 3) {
                                //H5界面
                                Intent intent = new Intent(context, ZixunxiangqingWebActivity.class);
                                intent.putExtra("article_id", datas.get(i - 1).getArticle_id());
                                context.startActivity(intent);
                            }

                        }
                    });
                    // Share tap. Here a logged-out user only gets a toast.
                    holderFour.zhuanfa_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!user_id.equals("") && user_id != null) {
                                showShare(datas.get(i - 1).getContent(), datas.get(i - 1)
                                        .getShare_url(), datas.get(i - 1)
                                        .getContent(), datas.get(i - 1).getHeader_img());

                            } else {
                                Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
                    break;
            }

        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. 5 beans give 6 positions: the header at 0 and beans
        // at 1 to 5.
        return datas.size() + 1;
    }


    /**
     * Holder for layout 0. Views are looked up once when it is created and reused on every rebind.
     */
    class GuanzhuOneListHolderOne extends RecyclerView.ViewHolder {

        CircularImage tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        ImageView image_iv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        ImageView dianzan_iv;

        ImageView biaoshi_iv;
        LinearLayout dianzan_ll;
        View weidu_view;

        /**
         * Each id belongs to item_guanzhuone_list_one. When this class wraps the header view,
         * these lookups run against the header layout instead.
         */
        public GuanzhuOneListHolderOne(View itemView) {
            super(itemView);
            tou_iv = (CircularImage) itemView.findViewById(R.id.item_guanzhuone_list_one_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_one_name_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_one_fensi_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_one_neirong_tv);
            image_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_one_image_iv);
            zhuanfa_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_one_zhuanfa_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_one_pinglun_ll);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_one_pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_one_dianzan_tv);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_one_dianzan_iv);
            biaoshi_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_one_biaoshi_iv);
            dianzan_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_one_dianzan_ll);
            weidu_view = itemView.findViewById(R.id.item_guanzhuone_list_one_weidu_view);

        }
    }

    /**
     * Holder for layout 1, which has no image view.
     */
    class GuanzhuOneListHolderTwo extends RecyclerView.ViewHolder {

        CircularImage tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        LinearLayout ll;
        ImageView dianzan_iv;

        ImageView biaoshi_iv;
        LinearLayout dianzan_ll;
        View weidu_view;

        /**
         * ll is looked up here, but binding attaches the open-post tap to neirong_tv instead.
         */
        public GuanzhuOneListHolderTwo(View itemView) {
            super(itemView);
            tou_iv = (CircularImage) itemView.findViewById(R.id.item_guanzhuone_list_two_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_two_name_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_two_fensi_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_two_neirong_tv);
            zhuanfa_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_two_zhuanfa_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_two_pinglun_ll);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_two_pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_guanzhuone_list_two_dianzan_tv);
            ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_two_ll);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_two_dianzan_iv);
            biaoshi_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_two_biaoshi_iv);
            dianzan_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_two_dianzan_ll);
            weidu_view = itemView.findViewById(R.id.item_guanzhuone_list_two_weidu_view);

        }
    }

    /**
     * Holder for layout 2, with one image view and a row container ll that opens the post.
     */
    class GuanzhuOneListHolderThree extends RecyclerView.ViewHolder {

        CircularImage tou_iv;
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

        ImageView biaoshi_iv;
        LinearLayout dianzan_ll;
        View weidu_view;

        /**
         * Field set matches GuanzhuOneListHolderFour except that image_iv takes the place of
         * image_rv.
         */
        public GuanzhuOneListHolderThree(View itemView) {
            super(itemView);
            tou_iv = (CircularImage) itemView.findViewById(R.id.item_guanzhuone_list_three_tou_iv);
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
            biaoshi_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_three_biaoshi_iv);
            dianzan_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_three_dianzan_ll);
            weidu_view = itemView.findViewById(R.id.item_guanzhuone_list_three_weidu_view);

        }
    }


    /**
     * Holder for layout 3. image_rv hosts the nested three-column image grid set up on each bind.
     */
    class GuanzhuOneListHolderFour extends RecyclerView.ViewHolder {

        CircularImage tou_iv;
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

        ImageView biaoshi_iv;
        LinearLayout dianzan_ll;
        View weidu_view;

        /**
         * The ids come from item_guanzhuone_list_four, the layout inflated for view type 3 and any
         * other type.
         */
        public GuanzhuOneListHolderFour(View itemView) {
            super(itemView);
            tou_iv = (CircularImage) itemView.findViewById(R.id.item_guanzhuone_list_four_tou_iv);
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
            biaoshi_iv = (ImageView) itemView.findViewById(R.id.item_guanzhuone_list_four_biaoshi_iv);
            dianzan_ll = (LinearLayout) itemView.findViewById(R.id.item_guanzhuone_list_four_dianzan_ll);
            weidu_view = itemView.findViewById(R.id.item_guanzhuone_list_four_weidu_view);

        }
    }


    // 一键分享
    private void showShare(final String title, final String url, final String content, final String header_img) {
        // Builds and shows the share panel. Each platform's share parameters are filled in from
        // the arguments only once the user picks that platform.
        OnekeyShare oks = new OnekeyShare();
        // Turns off single sign-on for the authorization step of the share flow.
        oks.disableSSOWhenAuthorize();
        // Runs for the chosen platform just before sharing. Platforms other than the four named
        // below get no parameters from this callback.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Weibo gets the title as its only text plus the image and link, shared as a web
                // page.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText(title);
                    paramsToShare.setImageUrl(header_img);
                    paramsToShare.setUrl(url);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);

                }
                // WeChat chat gets title, text, image and link, shared as a web page card.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(content);
                    paramsToShare.setImageUrl(header_img);
                    paramsToShare.setUrl(url);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    Log.d("ShareSDK", paramsToShare.toMap().toString());
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(content);
                    paramsToShare.setImageUrl(header_img);
                    paramsToShare.setUrl(url);
                    // WeChat Moments gets the same fields as a chat share but with the image share
                    // type instead of the web page type.
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                    Log.d("ShareSDK", paramsToShare.toMap().toString());
                }

                // QQ takes the link through setTitleUrl, and no share type is set for it.
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setTitleUrl(url);
                    paramsToShare.setText(content);
                    paramsToShare.setImageUrl(header_img);
                    Log.d("ShareSDK", paramsToShare.toMap().toString());
                }
            }
        });

        // A completed share only reads the platform name, an error prints its stack trace and a
        // cancel does nothing, so the list itself does not change after a share.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                platform.getName();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        // Opens the platform picker on top of the adapter's context.
        oks.show(context);
    }


    /**
     * Adds the new beans at the end of the list and then redraws every row. hasMore is not stored.
     */
    public void updateList(List<GuanzhuOneListBean.DataBean> newDatas, boolean hasMore) {
        // A null batch adds nothing, but the list is still redrawn.
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        // A full refresh rebinds every visible row, including the header position, which has
        // nothing to bind.
        notifyDataSetChanged();
    }


    //条目点击
    public interface OnItemClickListener {
        /**
         * Called on like taps by logged-in users. pos is the data index.
         */
        void onItemClick(View v, int pos);
    }

    /**
     * Null until the host sets it. Every call site checks for null, so likes still flip locally
     * without a listener.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Stored listener is read at tap time, so setting it after binding still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //已读
    public interface OnItemYiduClickListener {
        /**
         * pos is the adapter position of the tapped row, so the data index is pos - 1.
         */
        void onItemYiduClick(int pos);
    }

    /**
     * Null until set. Read taps still update push_state and navigate when no listener is set.
     */
    private OnItemYiduClickListener onItemYiduClickListener;

    /**
     * Stored listener is read at tap time, like onItemClickListener.
     */
    public void setOnItemYiduClickListener(OnItemYiduClickListener onItemYiduClickListener) {
        this.onItemYiduClickListener = onItemYiduClickListener;
    }


}
