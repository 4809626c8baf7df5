package com.solmerel.future.framework.network;

import android.content.Context;

import app.activity.StackMode;
import com.solmerel.future.framework.utils.logger.Logger;
import com.loopj.android.http.Header;
import com.loopj.android.http.HttpRequestClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base network request manager providing unified HTTP request handling,
 * error processing, and token management.
 *
 */
public abstract class BaseNetworkManager implements StackMode {

	protected static final String TAG = "NetworkManager";
	
	public static final int REQUEST_GET = 0;
	public static final int REQUEST_POST = 1;
	public static final int REQUEST_TYPE_2 = 2;
	public static final int REQUEST_TYPE_3 = 3;

	/**
	 * Optional. When it is null, a reply whose callback is not a SuccessCallback fails with
	 * ERROR_SERVER_BUSY.
	 */
	private SuccessHandler successHandler;;

	/**
	 * This is the same HttpRequestClient instance that NetworkClient holds, so settings made in its
	 * constructor also apply to startRequest.
	 */
	private HttpRequestClient asyncClient = NetworkClient.getInstance()
			.getHttpClient();

	/**
	 * Context
	 **/
	protected Context context;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            context
	 */
	public BaseNetworkManager(Context context) {
		// Keeps the application context instead of the caller's, so a short-lived context is never
		// held here. A null context throws at once.
		this.context = context.getApplicationContext();
	}

	/**
	 * 请求返回数据的通用处理
	 * 
	 * @param msg
	 * @param callback
	 */
	private void handleSuccessResponse(JSONObject msg,
			Callbacks.FailureCallback callback) {
		// Only reached when errorCode is 0. A SuccessCallback gets the raw "result" string. Any
		// other callback gets the whole message through the registered SuccessHandler. Any
		// exception here is reported as ERROR_SERVER_BUSY, including a missing "result" key or an
		// exception thrown inside onSuccess. So one callback can see onSuccess followed by
		// onFailure.
		try {
			if (callback instanceof Callbacks.SuccessCallback) {
				String result = msg.getString("result");
				((Callbacks.SuccessCallback) callback).onSuccess(result);
			} else {
				SuccessHandler tempHandler = this.successHandler;
				if (tempHandler != null) {
					tempHandler.handleSuccess(msg, callback);
				} else {
					// This is caught just below. The caller only sees the generic failure, not
					// this exception.
					throw new NullHandleSuccessException("onHandleSuccessResultListener is null");
				}
			}
		} catch (Exception el) {
			el.printStackTrace();
			callback.onFailure(NetworkCodes.ERROR_SERVER_BUSY,
					NetworkMessages.SERVER_BUSY_MESSAGE);
		}
	}

	/**
	 * Expects a JSON body with an integer "errorCode" and a string "errorInfo". Both are required,
	 * because getInt and getString throw and the catch turns that into ERROR_SERVER_BUSY. A null
	 * callback skips all work, including logging.
	 */
	private void handleHttpResponseSuccess(int statusCode, Header[] headers,
			byte[] responseBody, Callbacks.FailureCallback callback) {
		if (callback == null) {
			return;
		}
		JSONObject msg;
		if (responseBody == null) {
			callback.onFailure(NetworkCodes.ERROR_SERVER_BUSY,
					NetworkMessages.SERVER_BUSY_MESSAGE);
			return;
		}
		// Decoded with the platform default charset.
		String results = new String(responseBody);
		Logger.error(TAG, "handleHttpResponseSuc | " + results);
		try {
			msg = toJsonObject(results);
			if (msg == null) {
				callback.onFailure(NetworkCodes.ERROR_SERVER_BUSY,
						NetworkMessages.SERVER_BUSY_MESSAGE);
				return;
			}
			int errorCode = msg.getInt("errorCode");
			// Callbacks that cannot take token results always continue.
			boolean isToken = true;
			if(callback instanceof Callbacks.TokenCallback){
				isToken = TokenHelper.getInstance().handleErrorCode(errorCode,
						(Callbacks.TokenCallback) callback, msg);
			}
			// A false result ends handling without calling the callback.
			if (!isToken) {
				return;
			}
			// This is read before the errorCode check, so a reply without "errorInfo" fails as
			// server busy even when errorCode is 0.
			String info = msg.getString("errorInfo");
			if (errorCode != 0) {
				callback.onFailure(errorCode, info);
			} else {
				handleSuccessResponse(msg, callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure(NetworkCodes.ERROR_SERVER_BUSY,
					NetworkMessages.SERVER_BUSY_MESSAGE);
			if(e instanceof NullHandleSuccessException) {
				throw (NullHandleSuccessException)e;
			}
		}
	}

	/**
	 * Passes a null context. postRequestWithTag passes the application context instead.
	 */
	public RequestHandle postRequest(String url, RequestParams params,
			final Callbacks.SuccessCallback successCallback) {
		return postRequestWithContext(null, url, params, successCallback);
	}

	public RequestHandle postRequestWithTag(String url, RequestParams params,
			String flag,final Callbacks.SuccessCallback successCallback) {
		return postRequestWithContextTag(context, url, params,flag, successCallback);
	}
	/**
	 * 请求返回数据处理
	 * 
	 * @param onHandleSuccessResultListener
	 */
	public void setSuccessHandler(
			SuccessHandler onHandleSuccessResultListener) {
		this.successHandler = onHandleSuccessResultListener;
	}

	/**
	 * This path adds no token and uses no RetryResponseHandler. The raw body goes to
	 * handleHttpResponseSuccess or handleFailure. Only REQUEST_GET and REQUEST_POST send a
	 * request.
	 */
	public void startRequest(final int REQUEST_FLAG, final String urlStr,
			final RequestParams params, final Callbacks.FailureCallback callback) {
		ResponseHandler callbackHandler = new ResponseHandler() {

			// Routed to the JSON envelope handling above.
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				handleHttpResponseSuccess(statusCode, headers, responseBody,
						callback);
			}

			// Routed to handleFailure, which passes on the HTTP status and raw body.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Logger.error(TAG, "startRequest onFailure statusCode = " + statusCode);
				handleFailure(statusCode, headers, responseBody, error,
						callback);
			}

		};
		if (REQUEST_FLAG == REQUEST_GET) {// GET
			if (params == null) {
				asyncClient.get(context,urlStr,
						callbackHandler);
			} else {
				asyncClient
						.getWithParams(context,urlStr, params,
								callbackHandler);
			}
		} else if (REQUEST_FLAG == REQUEST_POST) {// POST
			// This is the only branch here that sends without the context argument.
			if (params == null) {
				asyncClient
						.postUrl(urlStr,
								callbackHandler);
			} else {
				asyncClient
						.postWithParams(context,urlStr, params,
								callbackHandler);
			}
		}

	}

	/**
	 * String转JsonObject
	 * 
	 * @param jsonString
	 * @return
	 */
	protected JSONObject toJsonObject(String jsonString) {
		// Returns null instead of throwing on malformed JSON. Callers report null as
		// ERROR_SERVER_BUSY.
		JSONObject json = null;
		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * @see StackMode#getMode()
	 */
	@Override
	public byte getMode() {
		return 1;
	}

	/**
	 * cancel all queued requests.
	 *
	 * @param code
	 *            cancel code
	 * @see NetworkClient#cancelRequests(boolean, CancelReason)
	 */
	@Deprecated
	public void cancelWithCode(int code) {
		// Always includes running requests.
		cancelWithCodeFlag(true, code);
	}

	/**
	 * cancel all queued requests.
	 *
	 * @param reason
	 *            request cancle reason
	 * @see NetworkClient#cancelRequests(boolean, CancelReason)
	 */
	public void cancelRequests(CancelReason reason) {
		cancelRequests(true, reason);
	}

	/**
	 * cancel all queued requests.
	 *
	 * @param mayInterruptIfRunning
	 *            if the request should be cancelled if a running request is
	 *            detected
	 * @param code
	 *            cancel code
	 * @see NetworkClient#cancelRequests(boolean, CancelReason)
	 */
	@Deprecated
	public void cancelWithCodeFlag(boolean mayInterruptIfRunning, int code) {
		cancelRequests(mayInterruptIfRunning, cancelReasonFor(code));
	}

	/**
	 * cancel all queued requests.
	 *
	 * @param mayInterruptIfRunning
	 *            if the request should be cancelled if a running request is
	 *            detected
	 * @param reason
	 *            request cancle reason
	 * @see NetworkClient#cancelRequests(boolean, CancelReason)
	 */
	public void cancelRequests(boolean mayInterruptIfRunning, CancelReason reason) {
		NetworkClient.getInstance().cancelRequests(mayInterruptIfRunning, reason);
	}

	/**
	 * cancel queued request associated with the Context.
	 *
	 * @param context
	 *            context of the requests.
	 * @see NetworkClient#cancelForContextWithFlag(Context, boolean, CancelReason)
	 */
	public void cancelForContext(Context context) {
		// Defaults to CANCEL_REASON_TIMEOUT and to including running requests.
		cancelForContextWithReason(context, CancelReason.CANCEL_REASON_TIMEOUT);
	}

	/**
	 * cancel queued request associated with the Context.
	 *
	 * @param context
	 *            context of the requests.
	 * @param code
	 *            cancel code
	 * @see NetworkClient#cancelForContextWithFlag(Context, boolean, CancelReason)
	 */
	@Deprecated
	public void cancelForContextWithCode(Context context, int code) {
		cancelForContextWithFlag(context, true, cancelReasonFor(code));
	}

	/**
	 * cancel queued request associated with the Context.
	 *
	 * @param context
	 *            context of the requests.
	 * @param reason
	 *            request cancel reason
	 * @see NetworkClient#cancelForContextWithFlag(Context, boolean, CancelReason)
	 */
	public void cancelForContextWithReason(Context context, CancelReason reason) {
		cancelForContextWithFlag(context, true, reason);
	}

	/**
	 * cancel queued request associated with the Context.
	 *
	 * @param context
	 *            context of the requests.
	 * @param mayInterruptIfRunning
	 *            if the request should be cancelled if a running request is
	 *            detected
	 * @param reason
	 *            request cancel reason
	 * @see NetworkClient#cancelForContextWithFlag(Context, boolean, CancelReason)
	 */
	public void cancelForContextWithFlag(Context context, boolean mayInterruptIfRunning,
			CancelReason reason) {
		NetworkClient.getInstance().cancelForContextWithFlag(context, mayInterruptIfRunning, reason);
	}

	/**
	 * cancel queued request associated with the Tag.
	 *
	 * @param tag
	 *            the request Tag.
	 * @param reason
	 *            request cancel reason
	 * @see NetworkClient#cancelByTagWithFlag(String, boolean, CancelReason)
	 */
	public void cancelByTag(String tag, CancelReason reason) {
		cancelByTagWithFlag(tag, true, reason);
	}

	/**
	 * cancel queued request associated with the Tag.
	 *
	 * @param tag
	 *            the request Tag.
	 * @param mayInterruptIfRunning
	 *            if the request should be cancelled if a running request is
	 *            detected
	 * @param reason
	 *            request cancel reason
	 * @see NetworkClient#cancelByTagWithFlag(String, boolean, CancelReason)
	 */
	public void cancelByTagWithFlag(String tag, boolean mayInterruptIfRunning, CancelReason reason) {
		NetworkClient.getInstance().cancelByTagWithFlag(tag, mayInterruptIfRunning, reason);
	}

	/**
	 * send a get request.
	 *
	 * @param context
	 *            context of the request
	 * @param url
	 *            url of the request.
	 * @param params
	 *            request params。
	 * @param callback
	 */
	public RequestHandle getRequestWithContext(Context context, String url,
												RequestParams params, Callbacks.SuccessCallback callback) {
		// The token is always added on this path.
		return getRequestWithContextFlag(context, url, true, params, callback);
	}

	/**
	 * send a get request.
	 *
	 * @param context
	 *            context of the request
	 * @param url
	 *            url of the request.
	 * @param needToken
	 *            invoking of the request needs the token param.
	 * @param params
	 *            request params。
	 * @param callback
	 */
	public RequestHandle getRequestWithContextFlag(Context context, String url,
			boolean needToken, RequestParams params, Callbacks.SuccessCallback callback) {
		// Token检查
		if (needToken) {
			// url is passed, so a URL that already contains "token" gets no token param. When
			// params is null, a new object may come back.
			params = NetworkClient.getInstance().addTokenParams(params, url);
		}
		// The handler keeps url and params so it can resend the same request after a token
		// refresh, up to three times.
		ResponseHandler handler = NetworkClient.getInstance().createResponseHandler( RequestType.get, context, needToken, url, params,
				callback);
		return NetworkClient.getInstance().getRequestWithContext(context, url,
				params, handler);
	}

	/**
	 * send a get request.
	 *
	 * @param url
	 *            url of the request.
	 * @param callback
	 */
	public RequestHandle getRequest(String url,  Callbacks.SuccessCallback callback) {
		// With null params, addTokenParams creates a params object if a token exists.
		return getRequest(url, null, callback);
	}

	/**
	 * send a get request.
	 *
	 * @param url
	 *            url of the request.
	 * @param params
	 *            request params。
	 * @param callback
	 */
	public RequestHandle getRequest(final String url, RequestParams params,
			final Callbacks.SuccessCallback callback) {
		// Uses the application context held by this manager.
		return getRequestWithContext(context, url, params, callback);
	}

	/**
	 * 返回请求后JSON数据结果的解析对象，该对象只是将原始数据列表中的指定Key的子数据对象，初步解析，解析具体实体的过程，由子类实现，返回解析的实体
	 * 
	 * @return
	 */
	public SuccessHandler getSuccessHandler() {
		return this.successHandler;
	}

	/**
	 * Subclasses may override this. The HTTP status is passed as the code, and the raw body (or ""
	 * when it is null) as the message.
	 */
	protected void handleFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error,
			Callbacks.FailureCallback callback) {
		if (callback == null) {
			return;
		}
		String results = "";
		if (responseBody != null) {
			results = new String(responseBody);
		}
		Logger.error(TAG, "handleHttpResponseFail | " + results);
		if (error != null) {
			error.printStackTrace();
		}
		callback.onFailure(statusCode, results);

	}
	
	public RequestHandle postRequestWithContext(Context context, String url,
                                                RequestParams params, Callbacks.SuccessCallback callback) {
		return postRequestWithContextFlag(context, url, true, params, callback);
	}
	
	public RequestHandle postRequestWithContextTag(Context context, String url,
			RequestParams params,String flag, Callbacks.SuccessCallback callback) {
		return postRequestWithContextFlagTag(context, url, true, params, flag, callback);
	}

	public RequestHandle postRequestWithContextFlag(Context context, String url,
			boolean needToken, RequestParams params, Callbacks.SuccessCallback callback) {
		return postRequestWithContextFlagTag(context, url, needToken, params,null, callback);
	}
	
	public RequestHandle postRequestWithContextFlagTag(Context context, String url,
			boolean needToken, RequestParams params, String flag, Callbacks.SuccessCallback callback) {
		// Token检查
		if (needToken) {
			// Unlike the GET path, url is passed as null here. A URL that already contains "token"
			// still gets a token param.
			params = NetworkClient.getInstance().addTokenParams(params, null);
		}
		ResponseHandler handler = NetworkClient.getInstance().createResponseHandler( RequestType.post, context, needToken, url, params,
				callback);
		// flag becomes the tag argument, and is null when no tag is wanted.
		return NetworkClient.getInstance().postRequestWithContextTag(context, url,
				params, flag,handler);
	}

	public RequestHandle postRequest(String url,final Callbacks.SuccessCallback callback) {
		return postRequest(url, null, callback);
	}

	/**
	 * transform cancel code to reason.
	 *
	 * @param code
	 * @return reason
	 */
	private CancelReason cancelReasonFor(int code) {
		// Codes 0 and 2 give CANCEL_REASON_USER. Every other code, including negatives, gives
		// CANCEL_REASON_TIMEOUT.
		CancelReason reason = CancelReason.CANCEL_REASON_TIMEOUT;
		switch (code) {
		case 2:
		case 0:
			reason = CancelReason.CANCEL_REASON_USER;
			break;
		}
		return reason;
	}

	/**
	 * Receives the whole response when errorCode is 0 and the callback is not a SuccessCallback.
	 * Anything it throws is reported as ERROR_SERVER_BUSY.
	 */
	public interface SuccessHandler {
		void handleSuccess(JSONObject msg, Callbacks.FailureCallback callback);
	}
}
