/*
 * Backs a ListView of message notifications whose rows swipe open to show a delete button and, in
 * edit mode, show a check box. In edit mode a row tap reports selection to the registered
 * ShoppingCarIface; otherwise it opens the message through getData, which also sends a PUT marking
 * it read. The delete button sends a DELETE through delete. Both requests derive an AppUserId from
 * the device MAC and build an Authorization header from stored token data, and on success they
 * find the row again by announcement identity before changing the list. changeNum counts unread
 * messages that were read or deleted, and sendData hands it out.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.MsgNotificationDetailActivity;
import com.oblarel.NewCloudApp.beans.MsgNotifications;
import com.oblarel.NewCloudApp.myInterface.GetList;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.SwipeListLayout;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MsgNotificationLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be set through setListener before any edit-mode tap or check-box click, since those
     * calls use it directly.
     */
    public ShoppingCarIface shoppingCarIface;
    private List<MsgNotifications> list = null;
    /**
     * Goes up by one whenever a row with flag 0 is deleted or read.
     */
    private int changeNum;
    /**
     * Swipe layouts that are currently open.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();
    /**
     * Recomputed from the MAC at the start of both delete and getData.
     */
    private String appUserId;
    /**
     * The index of each character in this table is its digit value when the MAC is read as a
     * base-16 number.
     */
    private static final String C_CODES_STRING = "0123456789abcdef";

    public interface ShoppingCarIface {

        /**
         * The flag argument is the row position; the boolean tells whether the row should now be
         * selected.
         */
        void getPosition(int flag, boolean ifaddCar);

        void getAdd(int pos, boolean ifaddCar);
    }


    public MsgNotificationLvAdapter(Context context, List<MsgNotifications> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // Reuses a recycled view when one is offered; the holder kept in its tag saves repeated
        // findViewById calls.
        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_lv_msgnotification, parent, false);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.iv_msgnotify_flag);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_msgnotify_title);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_msgnotify_content);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_msgnotify_time);
            holder.ll = (LinearLayout) view.findViewById(R.id.iv_ll);
            holder.delete = (RelativeLayout) view.findViewById(R.id.delete);
            holder.sllCollect = (SwipeListLayout) view.findViewById(R.id.sll_collect);
            holder.check = (CheckBox) view.findViewById(R.id.check);
            view.setTag(holder);
        }

        // Flag 0 shows the unread marker; INVISIBLE keeps the marker's space so rows stay aligned.
        if (list.get(position).getFlag() == 0) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
        }
        String title = list.get(position).getAnnouncement().getTitle();
        holder.tv_title.setText(title);

        String content = list.get(position).getAnnouncement().getBody();
        holder.tv_content.setText(content);

        String time = list.get(position).getAnnouncement().getModifiedDate();
        holder.tv_time.setText(DateUtil.changeDateTwo(time));

        // In edit mode a tap reports the opposite of the current checked state, which toggles the
        // selection; outside edit mode it opens the message and marks it read.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getAnnouncement().isEdit()) {
                    if (list.get(position).getAnnouncement().isChecked()) {
                        shoppingCarIface.getPosition(position, false);
                    } else {
                        shoppingCarIface.getPosition(position, true);;
                    }
                } else {
                    getData(position);
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unread row adds to changeNum as soon as delete is tapped; the row is removed
                // only if the server call succeeds.
                if (list.get(position).getFlag() == 0) {
                    changeNum++;
                }
                delete(position);

            }
        });

        final ViewHolder finalHolder = holder;
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box state after the click has already toggled it.
                if (finalHolder.check.isChecked()) {
                    shoppingCarIface.getPosition(position, true);
                } else {
                    shoppingCarIface.getPosition(position, false);
                }
            }
        });

        // Visibility and checked state are reset from the model on every bind, because reused
        // views keep their previous state.
        if (list.get(position).getAnnouncement().isEdit()) {
            holder.check.setVisibility(View.VISIBLE);


        } else {
            holder.check.setVisibility(View.GONE);
        }

        if (list.get(position).getAnnouncement().isChecked()) {
            holder.check.setChecked(true);
        } else {
            holder.check.setChecked(false);
        }
        // Each bind installs a new listener tied to this row's swipe layout.
        holder.sllCollect.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sllCollect));
        return view;
    }


    public void setListener(ShoppingCarIface shoppingCarIface) {
        this.shoppingCarIface = shoppingCarIface;
    }

    public void deleteData(int index) {
        list.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Compares announcement objects by reference, so the row is still found if others shifted
     * while a request was pending; returns -1 once it is gone.
     */
    private int indexOfAnnouncement(Object announcement) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAnnouncement() == announcement) {
                return i;
            }
        }
        return -1;
    }

    public void delete(final int position) {
        String s1 = Methods.getMac();
        if (s1 != null && s1.length() > 0) {
            // Colons are stripped and the digits are summed from the right, each times 16 to the
            // power of its distance from the end; for example, "0a1b" gives 11 + 1×16 + 10×256 + 0
            // = 2587. A null or empty MAC gives a null id.
            char[] chars = s1.replaceAll(":", "").toCharArray();
            int len = chars.length;
            long s2 = 0;
            for (int i = len - 1; i >= 0; i--) {
                s2 += C_CODES_STRING.indexOf(chars[i]) * Math.pow(16, len - i - 1);
            }
            appUserId = String.valueOf(s2);
        } else {
            appUserId = null;
        }

        // The "lemonacc" preferences supply token_type and usersn; the header is the token type, a
        // space, then the refreshed token.
        SharedPreferences shared = context.getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        String tokenType = shared.getString("token_type", null);
        String refreshToken = Methods.refreshToken(context);
        String token = tokenType + " " + refreshToken;

        String url = Config.MsgDeleteUrl(appUserId, list.get(position).getAnnouncement().getAncmSn(), shared.getString("usersn", null));
        StringRequest request = new StringRequest(url, RequestMethod.DELETE);
        request.addHeader("Authorization", token);
        request.add("AppUserId", appUserId);
        request.add("AncmSn", list.get(position).getAnnouncement().getAncmSn());
        request.add("UserSn", shared.getString("usersn", null));
        // The announcement is captured now so the response handler can locate the row by identity
        // rather than by a position that may have moved.
        final Object deletedAnnouncement = list.get(position).getAnnouncement();


        // Request code 0 marks the delete call, and 1 marks the read call in getData.
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                int index = indexOfAnnouncement(deletedAnnouncement);
                if (index >= 0) {
                    // The list changes only on success and only if the row still exists; a failure
                    // leaves it as it was.
                    deleteData(index);
                }


            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);

            }
        });
    }

    public void getData(final int position) {
        String s1 = Methods.getMac();
        if (s1 != null && s1.length() > 0) {
            char[] chars = s1.replaceAll(":", "").toCharArray();
            int len = chars.length;
            long s2 = 0;
            for (int i = len - 1; i >= 0; i--) {
                s2 += C_CODES_STRING.indexOf(chars[i]) * Math.pow(16, len - i - 1);
            }
            appUserId = String.valueOf(s2);
        } else {
            appUserId = null;
        }
        String url = list.get(position).getAnnouncement().getLink();
        // A non-empty link opens DetailActivity on that URL; otherwise the message body, creation
        // date and title go to MsgNotificationDetailActivity.
        if (url != null && url.length() > 0) {
            Intent isurl_intent = new Intent(context, DetailActivity.class);
            isurl_intent.putExtra("url", url);
            isurl_intent.putExtra("titlestyle", 1);
            isurl_intent.putExtra("title", "消息详情");
            context.startActivity(isurl_intent);
        } else {
            Intent intent = new Intent(context, MsgNotificationDetailActivity.class);
            intent.putExtra("content", list.get(position).getAnnouncement().getBody());//Body
            intent.putExtra("time", list.get(position).getAnnouncement().getCreatedDate());//CreatedDate
            intent.putExtra("title", list.get(position).getAnnouncement().getTitle());
            context.startActivity(intent);
        }

        String putUrl = Config.MsgReadUrl;
        // The read-mark PUT is sent whichever screen was opened.
        StringRequest request = new StringRequest(putUrl, RequestMethod.PUT);
        SharedPreferences shared = context.getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        String tokenType = shared.getString("token_type", null);
        String refreshToken = Methods.refreshToken(context);
        String token = tokenType + " " + refreshToken;
        request.addHeader("Authorization", token);

        request.add("AppUserId", appUserId);
        request.add("AncmSn", list.get(position).getAnnouncement().getAncmSn());//消息唯一标识
        final Object readAnnouncement = list.get(position).getAnnouncement();


        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                int index = indexOfAnnouncement(readAnnouncement);
                if (index < 0) {
                    return;
                }
                // Counts only rows that were still unread, so reading a message twice adds once.
                if (list.get(index).getFlag() == 0) {
                    changeNum++;
                }

                list.get(index).setFlag(1);
                // The replacement entry carries only flag 1, the announcement and ancmType from
                // the old entry.
                MsgNotifications msgNotifications1 = new MsgNotifications();
                msgNotifications1.setFlag(1);
                msgNotifications1.setAnnouncement(list.get(index).getAnnouncement());
                msgNotifications1.setAncmType(list.get(index).getAncmType());
                list.set(index, msgNotifications1);
                notifyDataSetChanged();


            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);

            }
        });
    }

    public void sendData(GetList getList) {
        // Hands the current changeNum to the caller's callback.
        getList.getData(changeNum);
    }


    class ViewHolder {
        ImageView imageView;
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
        LinearLayout ll;
        RelativeLayout delete;
        SwipeListLayout sllCollect;
        CheckBox check;
    }

    /**
     * One listener per swipe layout; opening a row closes every other open row, so at most one
     * stays open.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {

            // On Open, the rows already tracked are closed and dropped before this one is added;
            // any other status just removes this row from the set.
            if (status == SwipeListLayout.Status.Open) {
                //有侧滑菜单打开时，关闭之前打开的侧滑菜单
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {
        }

        @Override
        public void onStartOpenAnimation() {


        }
    }

    /**
     * Closes every open swipe row and empties the set, for use while the list scrolls.
     */
    public void onScroll() {

        if (sets.size() > 0) {
            for (SwipeListLayout s : sets) {
                s.setStatus(SwipeListLayout.Status.Close, true);
                sets.remove(s);
            }
        }
    }


}
