/*
 * Android Handler whose kind selects what its messages drive. Kind 0 runs UI actions on a
 * NavigationAdapter. Kind 1 performs MediaCodec queueing and parameter calls on this handler's
 * looper for a CodecBufferEnqueuer, storing failures in its pendingException and returning message
 * params to a shared pool. Other kinds match a byte-array session id against a playback task
 * manager's tasks.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsabex.app.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public final  class WorkerHandler extends Handler {
	public final Object target;
	public final int kind;
	
	public WorkerHandler(Object target, Looper looper, int kind) {
		super(looper);
		this.kind = kind;
		this.target = target;
	}
	@Override // Handler
	public final void handleMessage(Message msg) {
		switch (this.kind) {
		case 0:
			NavigationAdapter adapter = (NavigationAdapter)target;
			// Once the adapter is detached, every message is dropped.
			if (adapter.isDetached()) {
				return;
			}
			switch (msg.what) {
				case 1:
					adapter.commitRename(0, false);
					break;

				case 2:
					if (adapter.selectedPosition >= 0 && adapter.editText != null) {
						AppUtils.showKeyboard(adapter.editText);
					}
					break;

				case 3:
					adapter.notifyDataSetChanged();
					break;

				case 4:
					adapter.scrollToChecked();
					break;

				case 5:
					adapter.selectPositionDeferred(msg.arg1);
					break;

				case 6: { // error message
					if (adapter.context == null)
						return;

					Object o = msg.obj;
					Exception e;
					// An obj that isn't an Exception is replaced by a plain one, so the error
					// dialog still appears.
					if (o instanceof Exception)
						e = (Exception)o;
					else
						e = new Exception();

					ErrorWithHint errorInfo = ErrorWithHint.create(adapter.context.getString(R.string.error_create_fail), e);
					ViewDialogUtils.showErrorDialog(adapter.context, errorInfo);
					break;
				}
			}
			break;

		case 1:
			CodecBufferEnqueuer enqueuer = (CodecBufferEnqueuer)target;
			int num = msg.what;
			QueueParams params = null;
			if (num == 1) {
				params = (QueueParams)msg.obj;
				int index = params.index;
				int size = params.size;
				long offset = params.presentationTimeUs;
				int flag = params.flags;
				try {
					// The offset is always 0, so the whole buffer from index 0 up to size is
					// queued.
					enqueuer.codec.queueInputBuffer(index, /*offset=*/0, size, offset, flag);
				} catch (RuntimeException re) {
					AtomicReference atomicReference = enqueuer.pendingException;
					// Keeps only the first error. compareAndSet stores it when the slot is empty,
					// and once any error is pending the new one is dropped.
					while (!atomicReference.compareAndSet(null, re)) {
						if (atomicReference.get() != null) {
							break;
						}
					}
				}
			} else if (num == 2) {
				params = (QueueParams)msg.obj;
				int index = params.index;
				MediaCodec.CryptoInfo info = params.cryptoInfo;
				long offset = params.presentationTimeUs;
				int flag = params.flags;
				try {
					// Below API 31, secure queueing from all enqueuers is serialized on one static
					// lock; from API 31 on, it is called directly.
					if (Build.VERSION.SDK_INT < 31) {
						Object lock = CodecBufferEnqueuer.cryptoLock;
						synchronized (lock) {
							enqueuer.codec.queueSecureInputBuffer(index, /* offset=*/0,
									info, offset, flag);
						}
					}
					else {
						enqueuer.codec.queueSecureInputBuffer(index, /*offset=*/0, info,
								offset, flag);
					}
				} catch (RuntimeException re) {
					AtomicReference atomicReference = enqueuer.pendingException;
					while (!atomicReference.compareAndSet(null, re)) {
						if (atomicReference.get() != null) {
							break;
						}
					}
				}
			} else if (num == 3) {
				// Messages ahead of this one in the queue have already run, so opening the
				// condition lets a waiter know that earlier work is done.
				enqueuer.conditionVariable.open();
			} else if (num == 4) {
				Bundle bundle = (Bundle) msg.obj;
				try {
					enqueuer.codec.setParameters(bundle);
				} catch (RuntimeException re) {
					AtomicReference atomicReference = enqueuer.pendingException;
					while (!atomicReference.compareAndSet(null, re)) {
						if (atomicReference.get() != null) {
							break;
						}
					}
				}
			} else {
				AtomicReference atomicReference = enqueuer.pendingException;
				// An unknown message code becomes an IllegalStateException whose message is the
				// code, stored like any other failure.
				IllegalStateException re = new IllegalStateException( String.valueOf(num) );
				while (!atomicReference.compareAndSet(null, re)) {
					if (atomicReference.get() != null) {
						break;
					}
				}
			}
			// params is set only for codes 1 and 2. It is returned to the shared pool under its
			// lock even when queueing failed.
			if (params != null) {
				ArrayDeque pool = CodecBufferEnqueuer.paramsPool;
				synchronized (pool) {
					pool.add(params);
				}
			}
			break;

		default:
			byte[] bArr = (byte[])msg.obj;
			if (bArr != null) {
				ArrayList tasks = ((PlaybackTaskManager) target).tasks;
				int count = tasks.size();
				for (int i = 0; i < count; i++) {
					PlaybackTask task = (PlaybackTask) tasks.get(i);
					// Each task is refreshed before its session id is compared. The loop stops at
					// the first matching task, so at most one task reacts.
					task.update();
					if (Arrays.equals(task.sessionId, bArr)) {
						// Only message code 2 on a task in state 4 triggers a reload; other
						// matches just end the loop.
						if (msg.what == 2 && task.state == 4) {
							String str = Constants.TAG;
							task.reload(false);
						}
						return;
					}
				}
			}
			break;
		}
	}
}
