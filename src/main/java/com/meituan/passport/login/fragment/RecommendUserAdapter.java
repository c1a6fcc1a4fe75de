/*
 * Backs a RecyclerView of recommended accounts for login. Each row shows a phone number, an
 * optional username, an avatar, a last-login tag, and either a login button or a delete control.
 * The constructor copies the bean list and builds two parallel lists from it: ids, and keys looked
 * up from those ids. All three lists share indexes, so every removal must touch all three. A
 * comma-joined copy of the keys and the item count are kept in static fields shared by every
 * adapter instance, and they are rebuilt at construction and on each removal. Row clicks go back
 * through the holder to the listener with the position, an action code, the bean and the id.
 */
package com.meituan.passport.login.fragment;

import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.babel.BabelReporter;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.plugins.ImageLoadCallback;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecommendUserAdapter.RecommendViewHolder> {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6935436394655903223L);
    }

    /**
     * 静态变量，存储当前列表拼接后的字符串，初始化和删除条目时重新构造
     */
    public static String joinedPhones = "";
    /**
     * Bean count recorded on the last rebuild of joinedPhones. Like joinedPhones, it is static and
     * holds whatever the most recent adapter instance wrote.
     */
    public static int cachedCount = 0;
    public List<RecommendBean> recommendBeans;
    /**
     * Ids computed per bean in initPhoneData, index-aligned with recommendBeans. They are read at
     * bind time and passed to the listener on clicks.
     */
    public List<Integer> userIds;
    /**
     * Keys looked up from each id, index-aligned with the other two lists. They are the source of
     * joinedPhones.
     */
    public List<String> phoneNumbers;
    public OnItemActionListener listener;

    // 编辑态
    public boolean deleteMode;
    /**
     * When true, binding sends no exposure reports. It is only assigned together with a deleteMode
     * change in setEditState.
     */
    public boolean skipExposure;

    public interface OnItemActionListener {
        /**
         * actionType is 1 for the login button and 2 for the delete control, as dispatchClick
         * sends them.
         */
        void onItemAction(int position, int actionType, RecommendBean recommendBean, int userId);
    }

    public RecommendUserAdapter(List<RecommendBean> recommendBeans, OnItemActionListener listener) {
        // Copies the caller's list, so removals here leave the caller's list unchanged. The id and
        // key lists are presized to the same count and filled by initPhoneData.
        this.recommendBeans = new ArrayList<>(recommendBeans);
        this.userIds = new ArrayList<>(this.recommendBeans.size());
        this.phoneNumbers = new ArrayList<>(this.recommendBeans.size());
        this.listener = listener;
        initPhoneData();
    }

    public final void reportPhoneShown(TextView phoneTextView, String phoneHashValue, String phoneOriginValue) {
        // Reports only when the view is visible and has text, so a hidden or blank phone field
        // yields no exposure event.
        if (phoneTextView != null && phoneTextView.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(phoneTextView.getText())) {
            BabelReporter.reportFieldExposure(phoneHashValue, phoneOriginValue, "手机号");
        }
    }

    public final void initPhoneData() {
        StringBuilder phones = new StringBuilder();
        for (int i = 0; i < recommendBeans.size(); i++) {
            // The id comes from computeShowType on each bean. It drives the key lookup here and,
            // at bind time, the icon choice and tracking tag.
            int userId = RecommendLoginHelper.getInstance().computeShowType(recommendBeans.get(i));
            userIds.add(userId);
            String phoneHash = PassportTracker.getInstance().getTypeKey(userId);
            phoneNumbers.add(phoneHash);
            // Each key gets a trailing comma, and updateSummary drops the last one. Keys a and b
            // therefore give a,b.
            phones.append(phoneHash).append(",");
        }
        // Reports one item per id, in list order, once per construction.
        logPhones(userIds);
        updateSummary(phones);
    }

    /**
     * 获取第一个可恢复的用户ID。若无可恢复用户，则返回 -999。
     *
     * @return 用户ID
     */
    public int getFirstValidId() {
        // Scans in list order, so the first recoverable id wins. An empty list, or one with no
        // recoverable id, falls through to -999, the same value a fresh holder starts with.
        for (Integer id : userIds) {
            if (LoginUtils.isRecoverableCode(id)) {
                return id;
            }
        }
        return -999;
    }

    @Override
    public RecommendUserAdapter.RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.passport_multiple_fragment_item), parent, false);
        return new RecommendViewHolder(this, view, listener);
    }

    @Override
    public void onBindViewHolder(RecommendUserAdapter.RecommendViewHolder holder, final int position) {
        // Stored on the holder so a later click reports the id of the row it was last bound to.
        holder.userId = userIds.get(position);
        final RecommendBean recommendBean = recommendBeans.get(position);

        // 设置文本内容
        holder.phoneText.setText(recommendBean.phoneNum);
        if (!skipExposure) {
            String phoneHash = RecommendUserManager.getInstance().getTypeTag(holder.userId);
            reportPhoneShown(holder.phoneText, phoneHash, PassportTracker.getInstance().getTypeValue(phoneHash));
        }
        // When isSystemUsername is 1, the username line is hidden and the phone text's k field is
        // set to 0. Otherwise k is restored from the copy taken when the holder was built, because
        // a recycled holder keeps whatever the previous row set.
        if (recommendBean.isSystemUsername == 1) {
            ViewGroup.LayoutParams layoutParams = holder.phoneText.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).k = 0;
                holder.phoneText.setLayoutParams(layoutParams);
            }
            holder.usernameText.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = holder.phoneText.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams && holder.phoneTextDefaultParams != null) {
                ((ConstraintLayout.LayoutParams) layoutParams).k = holder.phoneTextDefaultParams.k;
                holder.phoneText.setLayoutParams(layoutParams);
            }
            holder.usernameText.setVisibility(View.VISIBLE);
            holder.usernameText.setText(recommendBean.userName);
        }

        // Delete mode swaps the login button for the delete control. The exposure event is only
        // sent in the login state.
        if (deleteMode) {
            holder.loginButton.setVisibility(View.GONE);
            holder.deleteText.setVisibility(View.VISIBLE);
        } else {
            holder.loginButton.setVisibility(View.VISIBLE);
            holder.deleteText.setVisibility(View.GONE);
            if (!skipExposure) {
                BabelReporter.reportEvent(RecommendUserManager.getInstance().getTypeTag(holder.userId), "曝光");
            }
        }

        // 设置最后登录标签，仅第一项且为上次登录时展示；显示不全时隐藏
        if (position == 0 && recommendBean.isLastLogin == 1) {
            holder.lastLoginTag.setVisibility(View.VISIBLE);
            // Posted so the check runs after layout. For example, a tag 100 wide with only 60
            // visible on screen gives rect.width() of 60, so the tag turns INVISIBLE.
            holder.lastLoginTag.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    holder.lastLoginTag.getGlobalVisibleRect(rect);
                    if (rect.width() < holder.lastLoginTag.getWidth()) {
                        holder.lastLoginTag.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            // INVISIBLE keeps the space the tag takes in the layout.
            holder.lastLoginTag.setVisibility(View.INVISIBLE);
        }

        // 设置登录类型图标
        if (holder.userId == 600) {
            // Id 600 shows the passport_wechat_ic_normal drawable and 700 the
            // passport_qq_ic_normal one. Any other id hides the icon but keeps its space.
            holder.loginTypeIcon.setVisibility(View.VISIBLE);
            holder.loginTypeIcon.setImageResource(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.passport_wechat_ic_normal));
        } else if (holder.userId == 700) {
            holder.loginTypeIcon.setVisibility(View.VISIBLE);
            holder.loginTypeIcon.setImageResource(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.passport_qq_ic_normal));
        } else {
            holder.loginTypeIcon.setVisibility(View.INVISIBLE);
        }
        // A new AvatarTarget is made on each bind. Its callback shows pic_avatar as the
        // placeholder.
        PluginManager.getInstance().getImageDownloader().loadImage(recommendBean.avatarUrl, new AvatarTarget(holder.avatarImage));
    }

    @Override
    public int getItemCount() {
        return recommendBeans.size();
    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage; // 大头像
        public ImageView loginTypeIcon; // 右下角登录方式小头像
        public TextView phoneText; // 手机号
        public TextView usernameText; // 用户名
        public TextView lastLoginTag; // “上次登录”标签
        public Button loginButton; // 登录按钮
        public TextView deleteText; // 删除按钮
        public int userId;
        // Phone text layout params as inflated, used to restore the constraint field on rebind.
        public ConstraintLayout.LayoutParams phoneTextDefaultParams;

        public RecommendViewHolder(RecommendUserAdapter adapter, View itemView, OnItemActionListener listener) {
            super(itemView);
            // Stays -999 until the first bind sets the real id.
            userId = -999;
            avatarImage = itemView.findViewById(R.id.multiple_recommend_big_image);
            loginTypeIcon = itemView.findViewById(R.id.multiple_recommend_small_image);
            phoneText = itemView.findViewById(R.id.multiple_recommend_phone_num);
            if (phoneText.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                // Copies the inflated params before any bind changes them, so onBindViewHolder can
                // restore k. The copy stays null if the params are not ConstraintLayout ones, and
                // restoration is then skipped.
                phoneTextDefaultParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) phoneText.getLayoutParams());
            }
            usernameText = itemView.findViewById(R.id.multiple_recommend_username);
            lastLoginTag = itemView.findViewById(R.id.multiple_recommend_last_login);
            loginButton = itemView.findViewById(R.id.multiple_recommend_login_btn);
            // Both click listeners hold the adapter and listener passed at creation, and both end
            // in dispatchClick.
            loginButton.setOnClickListener(view -> onLoginClick(adapter, listener, view));
            deleteText = itemView.findViewById(R.id.multiple_recommend_delete_btn);
            deleteText.setOnClickListener((view -> onDeleteClick(adapter, listener, view)));

        }

        private void onLoginClick(RecommendUserAdapter adapter, OnItemActionListener listener, View view) {
            dispatchClick(adapter, listener, view);
        }

        private void onDeleteClick(RecommendUserAdapter adapter, OnItemActionListener listener, View view) {
            dispatchClick(adapter, listener, view);
        }

        public final void dispatchClick(RecommendUserAdapter adapter, OnItemActionListener listener, View view) {
            if (listener != null) {
                // NO_POSITION comes back while the row is being removed or before layout settles;
                // the click is dropped then.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (adapter != null && getRecommendBeans(adapter) != null) {
                    // The bean is read at the current adapter position, not the position at bind
                    // time, so it matches the list after earlier removals.
                    RecommendBean bean = (RecommendBean) getRecommendBeans(adapter).get(position);
                    // The view id picks the action: the login button gives 1, and any other view,
                    // such as the delete control, gives 2.
                    if (view.getId() == R.id.multiple_recommend_login_btn) {
                        listener.onItemAction(position, 1, bean, userId);
                    } else {
                        listener.onItemAction(position, 2, bean, userId);
                    }
                }
            }
        }

    }

    /**
     * Only the placeholder step is overridden here, and it sets nothing when avatarView is null.
     */
    public static class AvatarTarget extends ImageLoadCallback {
        public ImageView avatarView;

        public AvatarTarget(ImageView avatarView) {
            this.avatarView = avatarView;
        }

        @Override
        public void showPlaceholder() {
            if(avatarView != null) {
                avatarView.setImageResource(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.pic_avatar));
            }
        }
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored without error. The three lists lose the same index to
        // stay aligned, so removing position 1 from three items leaves two in each.
        if (position >= 0 && position < recommendBeans.size()) {
            recommendBeans.remove(position);
            userIds.remove(position);
            phoneNumbers.remove(position);
            // Notifies before rebuilding the string; both steps only read the already updated
            // lists.
            notifyItemRemoved(position);
            refreshPhoneString();
        }
    }

    public final void logPhones(List<Integer> userIds) {
        for (Integer userId : userIds) {
            BabelReporter.reportItem(RecommendUserManager.getInstance().getTypeTag(userId));
        }
    }

    public void setEditState(boolean isDeleteMode, boolean skipExposure) {
        // Returns early if the mode is unchanged. In that case skipExposure keeps its old value
        // and no rebind happens.
        if (this.deleteMode == isDeleteMode) {
            return;
        }
        this.deleteMode = isDeleteMode;
        this.skipExposure = skipExposure;
        // Full rebind so every visible row switches between login button and delete control at
        // once.
        notifyDataSetChanged();
    }

    // 重新构造静态拼接字符串
    public final void refreshPhoneString() {
        // Rebuilds from the updated key list in the same key-plus-comma form that initPhoneData
        // uses.
        StringBuilder builder = new StringBuilder();
            for (String id : phoneNumbers) {
                builder.append(id).append(",");
            }
        updateSummary(builder);
    }

    public final void updateSummary(StringBuilder builder) {
        if(builder == null) return;
        // Strips only when non-empty, so an empty list gives an empty string and a count of 0
        // rather than failing on index -1.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        // Static, so the last adapter instance to build or remove sets the value that all callers
        // read.
        joinedPhones = builder.toString();
        cachedCount = recommendBeans.size();
    }

    public static int getCachedCount() {
        return cachedCount;
    }

    public static String getJoinedPhones() {
        return joinedPhones;
    }

    /**
     * Static accessor the static nested holder uses to reach the adapter's list. It returns a raw
     * List, hence the cast at the call site.
     */
    public static List getRecommendBeans(RecommendUserAdapter adapter) {
        return adapter.recommendBeans;
    }
}
