/*
 * Posts a request string over HTTP and hands back the server's reply as a JSONObject. send
 * delegates to postRequest. postRequest sends the feedback path to submitFeedback, which posts
 * form fields and reduces the outcome to an isSuccessful flag. Every other path is posted as JSON
 * with the session token through one shared client, created under the class lock on first use. A
 * 200 reply is decoded, gunzipped when marked gzip, and parsed. Any other status, or a caught
 * exception, yields an error object holding isSuccess false, the status code and a message picked
 * by exception type.
 */
package com.obbedor.app.core.net;

import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.session.LoginSession;
import com.obbedor.wise.seller.report.JoyinWiseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报文发送器
 *
 */
public final class MessageSender {
	/**
	 * One client serves all non-feedback requests; it is built once and nothing in this class
	 * resets it.
	 */
	private static volatile HttpClient httpClient = null;
	/**
	 * Milliseconds, used for both the connect and the read timeout: 150000 is 150 seconds.
	 */
	private static int connectTimeout = 150000;

	/**
	 * 将报文发送到指定路径
	 *
	 * @param requestMessage
	 *            发送的报文
	 * @param sendPath
	 *            发送的路径
	 * @return 服务器返回的结果
	 */
	public static JSONObject send(String requestMessage, String sendPath) {
		return postRequest(requestMessage, sendPath);
	}

	/**
	 * 提交意见反馈
	 *
	 * @return 是否提交成功
	 */
	private static boolean submitFeedback(String requestMessage) {
		// Stays false unless execute returns status 200; any exception, such as a missing JSON
		// key, leaves it false.
		boolean flag = false;
		HttpPost httpPost = null;
		try {
			// A new client is made on each call, so the shared pool's timeouts and connection
			// limit do not apply here.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(JoyinWiseApplication.appName);
			httpClient.getParams().setParameter("http.protocol.content-charset",
					"UTF-8");
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			// getString throws JSONException when a key is absent, so all six fields must be
			// present in requestMessage.
			JSONObject jsonobj = new JSONObject(requestMessage);
			formParams.add(new BasicNameValuePair("username", jsonobj
					.getString("username")));
			formParams.add(new BasicNameValuePair("type", jsonobj
					.getString("type")));
			formParams.add(new BasicNameValuePair("telphone", jsonobj
					.getString("telphone")));
			formParams.add(new BasicNameValuePair("email", jsonobj.getString("email")));
			formParams.add(new BasicNameValuePair("title", jsonobj.getString("title")));
			formParams.add(new BasicNameValuePair("content", jsonobj.getString("content")));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formParams,
					HTTP.UTF_8);
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			int repCode = response.getStatusLine().getStatusCode();
			if (repCode == 200) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Aborting in finally releases the connection on success and on failure alike.
			if (httpPost != null)
				httpPost.abort();
		}
		return flag;
	}

	/**
	 * post请求
	 * @param requestMessage
	 * @param sendPath
	 * @return
	 */
	@SuppressWarnings("finally")
	private static JSONObject postRequest(String requestMessage, String sendPath) {
		// Stays -1 in the error object when an exception occurs before any HTTP status is read.
		int requestCode = -1;
		String tip = "";
		JSONObject objResult = null;

		// sendPath must not be null, since equals is called on it.
		if (sendPath.equals(ApiPaths.feedBackPath)) {// 意见反馈
			boolean result = submitFeedback(requestMessage);
			objResult = new JSONObject();
			try {
				objResult.put("isSuccessful", result);
			} catch (JSONException e) {
				e.printStackTrace();
				// If the flag cannot be stored, the caller gets null instead of an object.
				objResult = null;
			}
		} else {
			// A relative path gets the base URL in front: "/user/login" becomes
			// AppConfig.serverBaseUrl + "/user/login". Any path containing "http" anywhere is used
			// unchanged.
			if (sendPath.indexOf("http") == -1) {
				sendPath = AppConfig.serverBaseUrl + sendPath;
			}

			HttpPost httpPost = null;
			try {
				// The lock keeps two threads that make a first request at the same time from each
				// building a client.
				synchronized (MessageSender.class) {
				if (httpClient == null
						&& connectTimeout != 1800000) {
					// 首次请求时创建共享的HttpClient
					connectTimeout = 150000;
					BasicHttpParams httpParams = new BasicHttpParams();
					httpParams.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS,
							true);

					HttpConnectionParams.setConnectionTimeout(httpParams,
							connectTimeout);
					HttpConnectionParams.setSoTimeout(httpParams, connectTimeout); // 报文超时间时间
					SchemeRegistry schemeRegistry = new SchemeRegistry();
					Scheme scheme = new Scheme("http",
							PlainSocketFactory.getSocketFactory(), 80);
					schemeRegistry.register(scheme);
					// At most 10 pooled connections in total, shared by all threads.
					ConnManagerParams.setMaxTotalConnections(httpParams, 10);
					ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
							httpParams, schemeRegistry);
					httpClient = new DefaultHttpClient(connectionManager,
							httpParams);
				}
				}

				httpPost = new HttpPost(sendPath);
				httpPost.addHeader("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
				httpPost.addHeader("Accept-Language", "zh-CN");
				httpPost.addHeader("Accept-Encoding", "gzip, deflate");
				httpPost.addHeader("Accept", "application/json, text/javascript, */*; q=0.01");
				LogUtil.debug("MessageSender", sendPath);
				httpPost.setHeader("Content-type", "application/json");
				// The current session token goes out under the header name LoginSession.tokenKey.
				httpPost.setHeader(LoginSession.tokenKey, LoginSession.getInstance().getToken());
				httpPost.setEntity(new StringEntity(requestMessage, "UTF-8"));
				HttpResponse response = httpClient.execute(httpPost);
				requestCode = response.getStatusLine().getStatusCode();

				if (requestCode == 200) {
					try {
						HttpEntity entity = response.getEntity();
						InputStream inputStream = entity.getContent();
						InputStream instreamTemp = null;
						try {
							Header header = entity.getContentEncoding();
							// When there is no Content-Encoding header, getContentEncoding returns
							// null. The NullPointerException from getValue is caught below, and
							// the raw stream is read.
							if (header.getValue().contains("gzip")) {
								// 响应为gzip压缩时解压
								instreamTemp = new GZIPInputStream(inputStream);
							} else {
								instreamTemp = inputStream;
							}
						} catch (Exception e) {
							LogUtil.debug("MessageSender", "当前环境已支持自动解压");
							instreamTemp = inputStream;
						}
						BufferedInputStream bufferedInputStream = new BufferedInputStream(instreamTemp);
						StringBuilder rpstr = new StringBuilder();
						BufferedReader btRead = new BufferedReader(new InputStreamReader(bufferedInputStream));
						String line = null;
						try {
							// readLine drops line breaks, so the body is joined into one string.
							// JSON parsing does not depend on them.
							while ((line = btRead.readLine()) != null) {
								rpstr.append(line);
							}
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								// Closing the outer stream also closes the entity's underlying
								// content stream.
								instreamTemp.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						String responseResult = rpstr.toString();
						LogUtil.debug("TAG", "rpstr:" + responseResult);
						objResult = new JSONObject(responseResult);
						// This is the only early return. The finally block below still aborts the
						// post after the body has been read.
						return objResult;
					} catch (JSONException e) {
						LogUtil.debug("TAG", "Exception:" + e.getMessage());
						// An unparseable body falls through to the error object, and code keeps
						// the value 200.
						tip = "服务器返回数据格式错误!";
					}
				} else {
					tip = "服务器返回状态不正确。code=" + requestCode + "!";
				}
			} catch (SocketTimeoutException e) {
				// A read timeout gets its own message, ending with a full stop. The connect
				// timeout below uses nearly the same text, ending with "!", so the two can be told
				// apart.
				tip = "连接服务器超时,请检查网络是否设置正常.";
				LogUtil.debugWithException("TAG", tip, e);
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				tip = "连接服务器超时,请检查网络是否设置正常!";
				LogUtil.debugWithException("TAG", tip, e);
			} catch (org.apache.http.NoHttpResponseException e) {
				tip = "连接服务器失败,服务器无响应!";
				LogUtil.debugWithException("TAG", tip, e);
			} catch (ProtocolException e) {
				tip = "网络连接失败，请检查网络设置。";
			} catch (org.apache.http.conn.HttpHostConnectException e) {
				e.printStackTrace();
				tip = "网络连接失败，请检查网络设置!";
			} catch (java.net.SocketException e) {
				e.printStackTrace();
				tip = "您的网络目前不稳定,请重试!";
			} catch (java.net.UnknownHostException e) {
				e.printStackTrace();
				tip = "网络连接失败，请检查网络设置！";
			} catch (Exception e) {
				tip = "请求数据时遇到点麻烦,请稍后再试!";
				// This catch-all also covers failures not listed above, such as a runtime
				// exception while building headers.
				LogUtil.errorWithException("TAG", "dd", e);
			} finally {
				// Aborting for every outcome returns the connection to the pool, which matters
				// with only 10 connections.
				if (httpPost != null)
					httpPost.abort();
			}
			// Reached for any non-200 status, parse failure or caught exception. A 500 reply, for
			// example, gives isSuccess false, code 500 and a message ending "code=500!".
			objResult = new JSONObject();
			try {
				objResult.put(ApiResult.isSuccess, false);
				objResult.put(ApiResult.code, requestCode);
				objResult.put(ApiResult.message, tip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Null only when the feedback flag could not be stored.
		return objResult;
	}

}
