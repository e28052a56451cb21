/*
 * Presenter for the classroom screen: it asks ClassRoomMImp for the course status and the pop-up
 * ads, then passes each result to the IClassRoomV view. startLoopStatus polls the status every 5
 * s. A Timer task posts to loopStatusHandler, so each request starts on that handler's thread, and
 * cancelLoopStatus stops the polling. A second handler hides the view's controller bar 5 s after
 * startCountDown, unless removeCountDown clears it first.
 */
package com.alrirel.xuetianxia_1v1.agora.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrirel.xuetianxia_1v1.agora.model.ClassRoomMImp;
import com.alrirel.xuetianxia_1v1.agora.model.GetPopADListener;
import com.alrirel.xuetianxia_1v1.agora.model.OnWatcherCRStatusListener;
import com.alrirel.xuetianxia_1v1.agora.view.IClassRoomV;
import com.alrirel.xuetianxia_1v1.bean.CourseStatusBean;
import com.alrirel.xuetianxia_1v1.bean.PopBean;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ClassRoomPImp implements IClassRoomP {
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the presenter. It ignores the message contents and polls the classroom_id given
	 * to the constructor.
	 */
	Handler loopStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getCourseStatus(classroom_id);
			super.handleMessage(msg);
		}
	};

	private Timer timer = null;
	private TimerTask timerTask = null;
	private IClassRoomV icrView;
	private ClassRoomMImp classRoomMImp;
	private int classroom_id;
	private Context mContext;
	private Handler controlerBarhandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {

				case 0:
					icrView.hideController();
					break;

			}
		}

	};

	public ClassRoomPImp(Context contxet,IClassRoomV icrView, int classroom_id) {
		this.icrView = icrView;
		this.mContext = contxet;
		this.classroom_id = classroom_id;
		classRoomMImp = new ClassRoomMImp();

	}

	@Override
	public void getCourseStatus(int classroom_id) {
		classRoomMImp.getCourseStatus(classroom_id, new OnWatcherCRStatusListener() {
			@Override
			public void getCRStatusSuccess(CourseStatusBean courseStatusBean) {
				AppLog.i(" ---------课程轮询---------" + "status = " + courseStatusBean.getStatus());
				// Status 4 is the only case that passes the parsed start time; every other status
				// sends 0 as the time.
				if (courseStatusBean.getStatus() == 4) {
					icrView.setStatue(CalendarUtils.getTimeMills(courseStatusBean.getStart_at()),
					        courseStatusBean.getStatus());
				} else
					icrView.setStatue(0, courseStatusBean.getStatus());
			}

			@Override
			public void getCRStatusFail(String info) {
				icrView.getCRStatusFail(info);
			}
		});
	}

	public void startLoopStatus() {

		// Both references are null only before the first start or after cancelLoopStatus, so
		// repeated calls never add a second timer.
		if (timer == null && timerTask == null) {
			AppLog.i(" 没有轮询创造轮询 = -------");

			if (timer == null)
				timer = new Timer();
			if (timerTask == null) {
				timerTask = new TimerTask() {
					public void run() {
						Message.obtain();
						loopStatusHandler.sendEmptyMessage(1);
					}
				};
			}

			// The first run is immediate (delay 0), then it repeats every 5000 ms.
			timer.schedule(timerTask, 0, 1000 * 5);
		}

	}

	public void cancelLoopStatus() {
		AppLog.i(" ---------停止课程轮询---------");
		// Nulling both is required because a cancelled Timer or TimerTask cannot be scheduled
		// again; the next startLoopStatus must build new ones.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	public void startCountDown() {
		controlerBarhandler.sendEmptyMessageDelayed(0, 5 * 1000);
	}

	public void removeCountDown() {
		controlerBarhandler.removeMessages(0);
	}

	@Override
	public void getPopupAd() {
		classRoomMImp.getPopupAd(new GetPopADListener() {
			@Override
			public void getPopADSuccess(ArrayList<PopBean> popBeans) {
				icrView.getPopADSuccess(popBeans);
			}

			@Override
			public void getPopADFail(String info) {
				icrView.getCRStatusFail(info);
			}
		});
	}
}
