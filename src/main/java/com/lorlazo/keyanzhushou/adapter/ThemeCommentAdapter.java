/*
 * Binds a list of Reply objects to item_comment rows, showing name, formatted time, a floor label,
 * parsed content and an avatar loaded through Picasso. In a question-and-answer list (inQa) with
 * canOp set, replies whose adoptState is 0 get a clickable adopt icon that calls adoptAnswer.
 * adoptAnswer posts the choice through QaApi, and on a result of 1 it shows the best-answer badge,
 * hides the icon and clears canOp, so rows bound afterwards skip the adopt branch. curMemberId is
 * read once in the constructor and compared with each reply's member id to hide the adopt icon on
 * the current member's own replies.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.QaApi;
import com.lorlazo.keyanzhushou.bean.Reply;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.UserInfoActivity;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.StringUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.RoundedImageView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ThemeCommentAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and getView; the adapter keeps the caller's list
     * reference rather than its own copy.
     */
    private List<Reply> comments;
    private Context context;
    //帖子是否是自己的状态位
    private boolean canOp;
    //评论是否在问答方块中
    private boolean inQa;

    /**
     * Stays null unless the constructor fills it from the "uid" preference, which defaults to "0"
     * when absent.
     */
    private String curMemberId;


    /**
     * canOp and inQa together decide whether adopt controls appear; canOp can later be cleared by
     * a successful adoptAnswer.
     */
    public ThemeCommentAdapter(Context context, List<Reply> comments, boolean canOp, boolean inQa) {
        this.context = context;
        this.comments = comments;
        this.canOp = canOp;
        this.inQa = inQa;
        // The stored uid is looked up only when Shopnc.isHaveKey reports false; the same check
        // gates the avatar click in getView.
        if (!Shopnc.isHaveKey(context)) {
            curMemberId = (String) SharedPreferencesUtils.getParam(context, "uid", "0");
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Reply getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id does not follow a reply when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolderList holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder kept
        // in the tag, so each bind must set every field it depends on.
        if (convertView == null) {
            holder = new ViewHolderList();
            convertView = View.inflate(context, R.layout.item_comment, null);
            holder.ll_comments = (LinearLayout) convertView.findViewById(R.id.ll_comments);
            holder.iv_avatar = (RoundedImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_comment_floor);
            holder.tv_answer_op = (TextView) convertView.findViewById(R.id.tv_answer_op);
            holder.iv_answer_best = (ImageView) convertView.findViewById(R.id.iv_answer_best);
            holder.iv_adopt = (ImageView) convertView.findViewById(R.id.iv_adopt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderList) convertView.getTag();
        }

        final Reply reply = getItem(position);

        holder.tv_user_name.setText(reply.getMemberName());
        holder.tv_time.setText(DateUtils.getStandardDate(reply.getReplyAddtime()));
        // Floor label is the reply id plus a suffix, e.g. replyId "12" gives "12楼".
        holder.tv_floor.setText(reply.getReplyId() + "楼");

        // StringUtils.getWeiboContent turns the raw reply text into a SpannableString built for
        // this TextView.
        SpannableString commentContent = StringUtils.getWeiboContent(context, holder.tv_comment, reply.getReplyContent());
        holder.tv_comment.setText(commentContent);
        final Intent intent = new Intent();
        // Adoption badge and controls are touched only for Q&A lists; in other lists their
        // visibility is left as the layout defines it.
        if (inQa) {
            // adoptState 1 marks the adopted answer and shows the badge; any other value hides the
            // badge, the answer op text and the adopt icon.
            if (reply.getAdoptState() == 1) {
                holder.iv_answer_best.setVisibility(View.VISIBLE);
            } else {
                holder.iv_answer_best.setVisibility(View.GONE);
                holder.tv_answer_op.setVisibility(View.GONE);
                holder.iv_adopt.setVisibility(View.GONE);
            }

            // With canOp set, the icon shows on replies by other members; the adoptState check
            // below hides it again for an already adopted reply.
            if (canOp) {
                if (!reply.getMemberId().equals(curMemberId)) {
                    holder.iv_adopt.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_adopt.setVisibility(View.GONE);
                }

                // Only replies with adoptState 0 get a listener, which passes this row's badge and
                // icon so adoptAnswer can flip them without rebinding the list.
                if (reply.getAdoptState() == 0) {
                    holder.iv_adopt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adoptAnswer(reply.getThemeId(), reply.getReplyId(), holder.iv_answer_best, holder.iv_adopt);
                        }
                    });
                } else {
                    holder.iv_adopt.setVisibility(View.GONE);
                }
            }

        }


        // The avatar opens UserInfoActivity with the reply's member id and name only when
        // Shopnc.isHaveKey reports false.
        if (!Shopnc.isHaveKey(context)) {
            holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(context, UserInfoActivity.class);
                    intent.putExtra("uid", reply.getMemberId());
                    intent.putExtra("uname", reply.getMemberName());
                    context.startActivity(intent);
                }
            });
        }
        // Avatar shows only for a non-null, non-empty URL; Picasso resizes it to 30dp in pixels,
        // e.g. density 2.0 gives (int)(60 + 0.5) = 60 px square.
        if (reply.getMemberAvatar() != null && !reply.getMemberAvatar().equals("")) {
            holder.iv_avatar.setVisibility(View.VISIBLE);
            Picasso.with(context).load(reply.getMemberAvatar()).
                    resize((int) (30 * context.getResources().getDisplayMetrics().density + 0.5f),
                            (int) (30 * context.getResources().getDisplayMetrics().density + 0.5f)).into(holder.iv_avatar);
        } else {
            holder.iv_avatar.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sends the stored "key" preference with the question and answer ids through a QaApi built by
     * ServiceGenerator; the Retrofit callback receives an Integer result.
     */
    private void adoptAnswer(String questionId, String answerId, final ImageView answerBest, final ImageView adoptView) {
        QaApi qaApi = ServiceGenerator.createService(QaApi.class, "https://service.example/api");
        qaApi.adoptAnswer(SharedPreferencesUtils.getParam(context, "key", "test").toString(),
                questionId, answerId, new Callback<Integer>() {
                    @Override
                    public void success(Integer result, Response response) {
                        // Only a result of exactly 1 counts as success; any other value, like a
                        // transport error, shows the same failure toast.
                        if (result == 1) {
                            ToastUtils.showToast(context, "已采纳此回答", Toast.LENGTH_SHORT);
                            answerBest.setVisibility(View.VISIBLE);
                            adoptView.setVisibility(View.GONE);
                            // Clearing canOp stops later getView calls from entering the canOp
                            // block, so no further reply gets an adopt listener.
                            canOp = false;
                        } else {
                            ToastUtils.showToast(context, "操作失败 ", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtils.showToast(context, "操作失败 ", Toast.LENGTH_SHORT);
                    }

                }
        );
    }

    /**
     * Cached child views of one item_comment row, stored in the row's tag so getView skips
     * findViewById on reuse.
     */
    public static class ViewHolderList {
        public LinearLayout ll_comments;
        public RoundedImageView iv_avatar;
        public TextView tv_user_name;
        public TextView tv_time;
        public TextView tv_comment;
        public TextView tv_floor;
        public TextView tv_answer_op;
        public ImageView iv_answer_best;
        public ImageView iv_adopt;
    }

}
