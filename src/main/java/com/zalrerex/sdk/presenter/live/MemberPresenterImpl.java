/*
 * Handles room membership events from the shared socket on the UI thread. The constructor
 * subscribes to four events and destroy unsubscribes and clears every listener. Kick and forceout
 * act only when the event's xid matches the global MtConfig.xid. The total and robot events store
 * their counts on MtConfig.roomInfoBean. Each then reports the sum of the real and robot counts to
 * the member-number listener, so the two setters depend on each other's stored value.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.OnMemberForceoutListener;
import com.zalrerex.sdk.event.OnMemberKickListener;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.HandlerUtil;

import io.socket.emitter.Emitter;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class MemberPresenterImpl implements Emitter.Listener {
	private SocketManager socketManager;

	private SoftReference<Context> contextRef;
	private OnMemberKickListener kickListener;
	private OnMemberForceoutListener forceoutListener;

	private HtDispatchRoomMemberNumListener memberNumListener;

	public MemberPresenterImpl(Context context) {
		// Unlike the lottery presenter, this soft-references the context exactly as passed.
		contextRef = new SoftReference<Context>(context);
		socketManager = SocketManager.getInstance();
		if (socketManager != null) {
			this.socketManager.on("member:forceout", this);
			this.socketManager.on("member:kick", this);
			this.socketManager.on("member:total", this);
			this.socketManager.on("member:robots", this);
		}
	}

	@Override
	public void call(Object... args) {
		if (args == null || args.length == 0) return;
		for (int i = 0; i < args.length; i++) {
			final JSONObject jsonObject = (JSONObject) args[i];
			final String cmd = jsonObject.optString("cmd");
			final JSONObject argsData = jsonObject.optJSONObject("args");
			// member:total carries a number in "args" rather than an object, so it is let through
			// while the other commands need an args object.
			if (argsData == null && !"member:total".equals(cmd)) continue;
			HandlerUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (cmd.equals("member:forceout")) {
						memberForceOut(argsData);
					}
					else if (cmd.equals("member:kick")) {
						kickMember(argsData);
					}
					//设置参会人总数
					else if (cmd.equals("member:total")) {
						if (jsonObject != null) {
							// The room-wide count is read as an int from "args", defaulting to 1.
							int total = jsonObject.optInt("args", 1);
							JSONObject membersJson = jsonObject.optJSONObject("ext");
							if (null != membersJson) {
								JSONObject membersJSONObject = membersJson.optJSONObject("group");
								if (null != membersJSONObject) {
									JSONObject groupJSONObject = membersJSONObject.optJSONObject("total");
									User user = MtConfig.roomInfoBean != null ? MtConfig.roomInfoBean.getUser() : null;
									if (null != user && null != groupJSONObject) {
										// A per-group count replaces the room total when present.
										// For example, with args 120, ext
										// {"group":{"total":{"3":15}}} and user gid 3, total
										// becomes 15; if the gid key is missing it becomes 1.
										total = groupJSONObject.optInt(String.valueOf(user.getGid()), 1);
									}
								}
							}
							// Clamps to at least 1, so 0 or a negative count is reported as 1.
							setMemberTotal(total > 0 ? total : 1);
						}
					}
					//设置虚拟人数
					else if (cmd.equals("member:robots")) {
						if (null != argsData) {
							JSONObject robotsObject = argsData.optJSONObject("robots");
							if (null != robotsObject) {
								// A missing total sets the robot count to 0.
								int total = robotsObject.optInt("total");
								setRobotTotal(total);
							}
						}
					}
				}
			});
		}
	}

	public void destroy() {
		if (socketManager != null) {
			this.socketManager.off("member:forceout", this);
			this.socketManager.off("member:kick", this);
			this.socketManager.off("member:total", this);
			this.socketManager.off("member:robots", this);
		}
		memberNumListener = null;
		forceoutListener = null;
		kickListener = null;
		socketManager = null;
		if (contextRef != null) {
			contextRef.clear();
		}
		contextRef = null;
	}

	public void kickMember(JSONObject data) {
		String xid = data.optString("xid");
		// An empty xid, or one belonging to another member, is ignored, so only the current user
		// reacts to a kick.
		if (!TextUtils.isEmpty(xid) && xid.equals(MtConfig.xid) && kickListener != null) {
			kickListener.onMemberKick();
		}
	}

	public void memberForceOut(JSONObject data) {
		String xid = data.optString("xid");
		if (!TextUtils.isEmpty(xid) && xid.equals(MtConfig.xid) && forceoutListener != null) {
			forceoutListener.OnMemberForceout();
		}
	}

	public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
		memberNumListener = listener;
	}

	/**
	 * 设置真实在线人数
	 */
	public void setMemberTotal(int total) {
		// Stores the real count, then adds the stored robot count for reporting. With 15 real
		// members and 30 robots the listener receives 45; with no roomInfoBean it receives 15.
		if (MtConfig.roomInfoBean != null) {
			if (MtConfig.roomInfoBean.getActualTotal() != total) {
				MtConfig.roomInfoBean.setActualTotal(total);
			}
			total += MtConfig.roomInfoBean.getRobotTotal();
		}
		if (memberNumListener != null) {
			memberNumListener.updateMemberTotal(total);
		}
	}

	/**
	 * 设置虚拟在线人数
	 */
	public void setRobotTotal(int robotTotal) {
		if (MtConfig.roomInfoBean != null) {
			MtConfig.roomInfoBean.setRobotTotal(robotTotal);
		}
		if (memberNumListener != null) {
			// Without roomInfoBean the real count is taken as 0, so only the robot total is
			// reported.
			memberNumListener.updateMemberTotal((MtConfig.roomInfoBean != null ? MtConfig.roomInfoBean.getActualTotal() : 0) + robotTotal);
		}
	}

	public void setOnMemberForceoutListener(OnMemberForceoutListener listener) {
		forceoutListener = listener;
	}

	public void setOnMemberKickListener(OnMemberKickListener listener) {
		kickListener = listener;
	}
}
