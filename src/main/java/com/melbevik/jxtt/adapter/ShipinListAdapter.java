/*
 * Binds a list of video posts to RecyclerView rows and sends taps on each row to other screens, a
 * local like toggle or a share sheet. The adapter owns its list, which starts empty; updateList
 * appends a page and redraws every row, while setDatas swaps the list without redrawing.
 * onBindViewHolder fills a row from the item at its position and attaches click listeners that
 * capture that position and the user id read during the bind. Likes and shares need a non-empty
 * user_id from the "user" shared preferences; comments and the player open without it. A like tap
 * changes the bean in place and then redraws only that row.
 */
package com.melbevik.jxtt.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.melbevik.jxtt.bean.ShipinListBean;
import com.melbevik.jxtt.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShipinListAdapter extends RecyclerView.Adapter<ShipinListAdapter.ShipinListHolder> {

    /**
     * Used to inflate rows, read preferences, load images with Glide and start the other screens.
     */
    private Context context;
    /**
     * Row count is this list's size, so any change to it must be followed by a notify call before
     * the RecyclerView asks for rows again.
     */
    private List<ShipinListBean.DataBean> datas;

    public List<ShipinListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the list reference without any notify call, so the caller has to trigger a redraw
     * afterwards.
     */
    public void setDatas(List<ShipinListBean.DataBean> datas) {
        this.datas = datas;
    }

    public ShipinListAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public ShipinListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shipin_list, parent, false);
        ShipinListHolder holder = new ShipinListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShipinListHolder holder, final int position) {
        // Read again on every bind, so a login or logout shows up the next time a row is bound;
        // listeners already set keep the value captured here.
        final String user_id = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        // A null or empty header URL shows the default avatar.
        if (datas.get(position).getHeader_img() != null && !datas.get(position).getHeader_img().equals("")) {
            Glide.with(context).load(datas.get(position).getHeader_img()).into(holder.tou_iv);
        } else {
            Glide.with(context).load(R.drawable.morentouxiang).into(holder.tou_iv);
        }
        holder.name_tv.setText(datas.get(position).getReal_name());
        // Fan count and creation time share one line: 12 fans gives "12粉丝  | " followed by the
        // time.
        holder.fensi_tv.setText(datas.get(position).getFans_num() + "粉丝  | " + datas.get(position).getCreate_time());
        holder.neirong_tv.setText(datas.get(position).getContent());
        // Only the first image is shown. An empty image list clears the picture.
        if (datas.get(position).getImage().size() > 0) {
            Glide.with(context).load(datas.get(position).getImage().get(0)).into(holder.image_iv);
        } else {
            // Holders are reused, so clearing is needed; without it a post with no images would
            // show the picture of the row this holder showed before.
            Glide.with(context).clear(holder.image_iv);
        }
        // Prefixing "" turns the int into text; passing a bare int to setText would be read as a
        // string resource id.
        holder.pinglun_tv.setText("" + datas.get(position).getCommen_num());
        holder.dianzan_tv.setText("" + datas.get(position).getAgree_num());
        // Only states 0 and 1 are handled; any other value leaves the heart in whatever selected
        // state this reused holder already had.
        if (datas.get(position).getAgree_state() == 0) {
            holder.dianzan_iv.setSelected(false);
        } else if (datas.get(position).getAgree_state() == 1) {
            holder.dianzan_iv.setSelected(true);
        }

        // Opens the comment list for this post by its article id; no login check is made here.
        holder.pinglun_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PinglunListActivity.class);
                intent.putExtra("article_id", datas.get(position).getArticle_id());
                context.startActivity(intent);
            }
        });
        holder.dianzan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty user id the tap goes to TishidengluActivity instead. For a
                // logged-in user the listener runs first, while the bean still holds the old
                // state, then the state flips: agree_state 0 with agree_num 5 becomes 1 and 6, and
                // a second tap gives 0 and 5. notifyItemChanged rebinds only this row, which
                // redraws the counter and the heart.
                if (!user_id.equals("") && user_id != null) {
                    if (onItemDianzanClickListener != null) {
                        onItemDianzanClickListener.onItemDianzanClick(v, position);
                    }
                    if (datas.get(position).getAgree_state() == 0) {
                        datas.get(position).setAgree_num(datas.get(position).getAgree_num() + 1);
                        datas.get(position).setAgree_state(1);

                    } else {
                        datas.get(position).setAgree_num(datas.get(position).getAgree_num() - 1);
                        datas.get(position).setAgree_state(0);
                    }
                    notifyItemChanged(position);
                } else {
                    Intent intent = new Intent(context, TishidengluActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        holder.zhuanfa_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post content is used as both the title and the text, and the author's avatar
                // as the share image.
                if (!user_id.equals("") && user_id != null) {
                    showShare(datas.get(position).getContent(), datas.get(position).getShare_url(), datas.get(position).getContent(), datas.get(position).getHeader_img());
                } else {
                    // Without a stored user id, only a short toast is shown and no share sheet
                    // opens.
                    Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();

                }
            }
        });
        holder.image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys set below are the contract with ShipinbofangActivity, which is
                // given the post's fields this way.
                Intent intent = new Intent(context, ShipinbofangActivity.class);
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


    }


    @Override
    public int getItemCount() {
        // There is no header or footer row here, so positions map directly onto list indices.
        return datas.size();
    }

    /**
     * Looks up each child view once, when a row is inflated, so binding only sets values.
     */
    class ShipinListHolder extends RecyclerView.ViewHolder {

        CircularImage tou_iv;
        TextView name_tv;
        TextView fensi_tv;
        TextView neirong_tv;
        ImageView image_iv;
        LinearLayout zhuanfa_ll;
        LinearLayout pinglun_ll;
        TextView pinglun_tv;
        TextView dianzan_tv;
        LinearLayout dianzan_ll;
        ImageView dianzan_iv;

        public ShipinListHolder(View itemView) {
            super(itemView);
            tou_iv = (CircularImage) itemView.findViewById(R.id.item_shipin_list_tou_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_shipin_list_name_tv);
            fensi_tv = (TextView) itemView.findViewById(R.id.item_shipin_list_fensi_tv);
            neirong_tv = (TextView) itemView.findViewById(R.id.item_shipin_list_neirong_tv);
            image_iv = (ImageView) itemView.findViewById(R.id.item_shipin_list_image_iv);
            zhuanfa_ll = (LinearLayout) itemView.findViewById(R.id.item_shipin_list_zhuanfa_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.item_shipin_list_pinglun_ll);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_shipin_list_pinglun_tv);
            dianzan_tv = (TextView) itemView.findViewById(R.id.item_shipin_list_dianzan_tv);
            dianzan_ll = (LinearLayout) itemView.findViewById(R.id.item_shipin_list_dianzan_ll);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.item_shipin_list_dianzan_iv);
        }
    }

    /**
     * Builds a OnekeyShare sheet; the per-platform parameters are filled in by the callback only
     * after the user picks a platform, and show displays the sheet.
     */
    private void showShare(final String title, final String url, final String content, final String header_img) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 对不同的平台进行单独的分享设置
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            // Each platform is matched by name; a platform not listed here is left unchanged by
            // this callback.
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // 新浪微博
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText(title);
                    paramsToShare.setImageUrl(header_img);
                    paramsToShare.setUrl(url);
                    // Weibo gets text, image and link as a webpage share, with no separate title.
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
                //改写三、判断如果是微信好友，则分享链接点击后为指定页面
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(content);
                    paramsToShare.setImageUrl(header_img);
                    paramsToShare.setUrl(url);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    Log.d("ShareSDK", paramsToShare.toMap().toString());

                }
                //改写四、判断如果是微信朋友圈，则分享链接点击后为指定页面
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(content);
                    paramsToShare.setImageUrl(header_img);
                    paramsToShare.setUrl(url);
                    // Moments gets the same fields as Wechat but is sent as an image share rather
                    // than a webpage.
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                    Log.d("ShareSDK", paramsToShare.toMap().toString());
                }
                //改写五、分享给QQ好友，点击跳转url设置
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    // QQ takes its link through setTitleUrl and gets no share type from this
                    // callback.
                    paramsToShare.setTitleUrl(url);
                    paramsToShare.setText(content);
                    paramsToShare.setImageUrl(header_img);
                    Log.d("ShareSDK", paramsToShare.toMap().toString());
                }
            }
        });

        // Errors print their stack trace; completion and cancellation show nothing to the user.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                platform.getName();
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        oks.show(context);
    }

    /**
     * Called on a like tap by a logged-in user, before the adapter flips the local like state and
     * count.
     */
    public interface OnItemDianzanClickListener {
        void onItemDianzanClick(View v, int position);
    }

    //声明接口onItemDianzanClickListener
    private OnItemDianzanClickListener onItemDianzanClickListener;

    /**
     * If no listener is set, a like tap still updates the row locally and only the callback is
     * skipped.
     */
    public void setOnItemDianzanClickListener(OnItemDianzanClickListener listener) {
        this.onItemDianzanClickListener = listener;
    }

    /**
     * Appends a page to the end of the list; a null page adds nothing but every row is still
     * redrawn.
     */
    public void updateList(List<ShipinListBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();

    }
}
