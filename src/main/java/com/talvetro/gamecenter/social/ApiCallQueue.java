/*
 * Holds one process-wide queue of deferred reflective calls and a handler bound to the main
 * looper. Each enqueue method packs a method name, its arguments and parameter types into a
 * QueuedCall, tags it with the target class name, and appends it to pendingCalls. The static
 * invoke methods look the method up by that name and those types and call it, either statically on
 * DGC or on the PaymentAPI instance. postMessage hands a string to the main-thread handler.
 */
package com.talvetro.gamecenter.social;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.payment.PaymentAPI;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class ApiCallQueue {

	/**
	 * Entries are appended in call order; nothing in this class removes them.
	 */
	ArrayList<QueuedCall> pendingCalls = new ArrayList();

	private static ApiCallQueue instance = new ApiCallQueue();

	private Handler handler = new ApiCallHandler(this, Looper.getMainLooper());

	public static ApiCallQueue getInstance() {
		return instance;
	}

	/**
	 * The null receiver means the named method must be static, or invoke throws. Any lookup or
	 * invocation failure is only logged with the method name, and the stack trace is printed.
	 */
	static void invokeOnDGC(QueuedCall queuedCall) {
		Method method;
		try {
			method = DGC.class.getDeclaredMethod(queuedCall.methodName,
					queuedCall.paramTypes);
			method.invoke(null, queuedCall.args);
		} catch (Exception e) {
			Log.e("ApiCallQueue", "call " + queuedCall.methodName
					+ " failed--------------");
			e.printStackTrace();
		}
	}

	/**
	 * getDeclaredMethod sees only methods declared on PaymentAPI itself, not inherited ones.
	 */
	static void invokeOnPaymentAPI(QueuedCall queuedCall) {
		Method method;
		try {
			method = PaymentAPI.class.getDeclaredMethod(queuedCall.methodName,
					queuedCall.paramTypes);
			method.invoke(PaymentAPI.getInstance(), queuedCall.args);
		} catch (Exception e) {
			Log.e("ApiCallQueue", "call " + queuedCall.methodName
					+ " failed--------------");
			e.printStackTrace();
		}
	}

	private ApiCallQueue() {
	}

	/**
	 * The arrays are stored as given, so args must line up with paramTypes for the later lookup
	 * and invoke to match.
	 */
	public final void enqueueDGC(String paramString, Object[] arrayOfObject,
			Class<?>[] paramClass) {
		QueuedCall queuedCall = new QueuedCall();
		queuedCall.methodName = paramString;
		queuedCall.args = arrayOfObject;
		queuedCall.paramTypes = paramClass;
		queuedCall.target = "DGC";
		pendingCalls.add(queuedCall);
	}

	private void enqueuePaymentAPI(String paramString,
			Object[] arrayOfObject, Class<?>[] paramClass) {
		QueuedCall queuedCall = new QueuedCall();
		queuedCall.methodName = paramString;
		queuedCall.args = arrayOfObject;
		queuedCall.paramTypes = paramClass;
		queuedCall.target = "PaymentAPI";
		pendingCalls.add(queuedCall);
	}

	/**
	 * The text travels in msg.obj and is handled by ApiCallHandler on the main thread.
	 */
	public final void postMessage(String text) {
		Message msg = Message.obtain();
		msg.obj = text;
		this.handler.sendMessage(msg);
	}

	static final class QueuedCall {
		String methodName;
		Object[] args;
		Class<?>[] paramTypes;
		String target;
	}
}
