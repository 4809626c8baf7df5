/*
 * Fetches a URL with a GET and stores the body text in the shared TaskResult. prepare moves the
 * result from Create to Init and builds an AsyncTask. start runs that task, whose background step
 * reads the body with 10-second connect and read timeouts. onPostExecute passes the final status
 * to onFinish, which reports it with 100 percent.
 */
package com.solmerel.future.framework.utils.network;

import android.os.AsyncTask;

import com.solmerel.future.framework.network.OkHttpClientFactory;
import com.solmerel.future.framework.utils.IoUtils;
import com.solmerel.future.framework.utils.logger.Logger;
import com.solmerel.future.framework.utils.network.model.NetworkStatus;
import com.solmerel.future.framework.utils.network.model.NetworkStatusReason;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpGetTask extends BaseNetworkTask {
	private static final String HTTP_GET_TAG = "HttpGetTask";

	public static final int DEFAULT_TIMEOUT = 10000;

	private HttpGetAsyncTask asyncTask;

	public HttpGetTask(String url, TaskContract.DownloadCallback callback) {
		super(url, callback);
	}

	@Override
	public void onFinish(NetworkStatus status, NetworkStatusReason reason) {
		// 100 is reported for failure and cancel as well as success.
		updateState(100, status, reason);
	}

	@Override
	public boolean prepare() {
		// A task built from a bad URL is already Fail, so start does nothing and no callback
		// fires.
		if (NetworkStatus.Create != result.getStatus()) {
			return false;
		}
		asyncTask = new HttpGetAsyncTask();
		updateState(0, NetworkStatus.Init, NetworkStatusReason.OK);
		return true;
	}

	@Override
	public void start() {
		if (NetworkStatus.Init != result.getStatus() && !prepare()) {
			return;
		}
		asyncTask.execute(url);
	}

	private class HttpGetAsyncTask extends AsyncTask<URL, Integer, TaskResult> {
		@Override
		protected TaskResult doInBackground(URL... params) {
			// result1 is the shared result object itself, so the status written here is the one
			// onFinish reports.
			TaskResult result1 = result;
			StringBuilder sb = new StringBuilder();

			// 创建一个Http客户端
			OkHttpClient.Builder builder = OkHttpClientFactory.getClient().newBuilder();
			// newBuilder derives a client from the shared one, so the 10-second timeouts apply
			// only to this request.
			OkHttpClient client = builder
					.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
					.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
					.build();

			// new一个Request对象,传入目标服务器地址
			Request request;
			try {
				// OkHttp throws IllegalArgumentException for a URL it cannot accept, and that is
				// reported as ConnectionError.
				request = new Request.Builder().url(params[0].toString()).get().build();
			} catch (IllegalArgumentException e) {
				Logger.error(HTTP_GET_TAG, String.format("new HttpGet Error!e.getMessage:%s", e.getMessage()));
				result1.setStatus(NetworkStatus.Fail);
				result1.setReason(NetworkStatusReason.ConnectionError);
				return result1;
			}

			// 取得HttpResponse
			Response r = null;
			InputStreamReader ir = null;
			BufferedReader buffer = null;
			try {
				r = client.newCall(request).execute();
				// 取得返回的状态码
				if (!r.isSuccessful()) {
					// A non-2xx code is turned into an exception so the catch below reports it as
					// NetError.
					throw new IOException("http status != 2xx, code=" + r.code());
				}
				ir = new InputStreamReader(r.body().byteStream());
				buffer = new BufferedReader(ir);
				String s;
				// readLine drops line terminators, so the lines are joined with no separator.
				while (!cancelled && null != (s = buffer.readLine())) {
					sb.append(s);
				}
				// A cancelled read leaves the result text unset.
				if (cancelled) {
					result1.setStatus(NetworkStatus.Cancel);
					result1.setReason(NetworkStatusReason.OK);
				} else {
					result1.setStatus(NetworkStatus.Success);
					result1.setReason(NetworkStatusReason.OK);
					result.setResult(sb.toString());
				}
			} catch (Exception e) {
				Logger.error(HTTP_GET_TAG, String.format("doInBackground Error!e.getMessage:%s", e.getMessage()));
				result1.setStatus(NetworkStatus.Fail);
				result1.setReason(NetworkStatusReason.NetError);
			} finally {
				IoUtils.close(buffer);
				IoUtils.close(ir);
				if (r != null) {
					r.close();
				}
			}
			return result1;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			// AsyncTask calls onPostExecute on the main thread, so the final listener update
			// arrives there.
			HttpGetTask.this.onFinish(result.getStatus(), result.getReason());
		}
	}
}
