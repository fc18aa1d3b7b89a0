/*
 * Builds and sends HTTP requests and returns the response body as an InputStream, or null when the
 * status is not 200 or anything throws. Parameters are turned into either a URL query string
 * (encodeUrl) or a JSON object with header and body members (encodeJson). Both forms then go
 * through the String overload of request(), which sends GET through Apache HttpClient and POST
 * through HttpURLConnection. The GET paths switch off automatic redirects and handle 302
 * themselves by retrying with the returned Set-Cookie value. Each GET status, or an empty string
 * on failure, is written to the static FlowPackageConfigs.requestStatus. The httpclient field is
 * reassigned by every GET and cleared before a redirect retry.
 */
package com.valronor.openvpnshell.download.net;

import com.valronor.openvpnshell.download.flowpackage.FlowPackageConfigs;
import com.valronor.openvpnshell.download.log.Logger;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 网络基础类
 * 
 */
public class HttpNet {
	private static final String TAG = HttpNet.class.getSimpleName();

	/**
	 * Client of the most recent GET in request() or requestWithHead(); requestFS and
	 * requestValronorID use local clients instead.
	 */
	private DefaultHttpClient httpclient;

	public static final String UTF_8 = "utf-8";
	public static final String GET = "GET";
	public static final String POST = "POST";
	/**
	 * Both values are in milliseconds: 30 s to connect and 30 s of read inactivity.
	 */
	public static final int timeoutConnection = 30000;
	public static final int timeoutSocket = 30000;

	/**
	 * Produces {"header":{...},"body":{...}}. A null Parameters gives null from the overload
	 * below, and org.json removes a key put with a null value, so that member is simply absent.
	 */
	public static String encodeJson(Parameters header, Parameters body) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("header", encodeJson(header));
			jsonObject.put("body", encodeJson(body));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Copies pairs in index order; Parameters keeps its keys unique, so no entry is overwritten.
	 * Returns null for null input.
	 */
	public static JSONObject encodeJson(Parameters parameters) {
		if (parameters != null) {
			JSONObject jsonObject = new JSONObject();
			for (int loc = 0; loc < parameters.size(); loc++) {
				try {
					jsonObject.put(parameters.getKey(loc), parameters.getValue(loc));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return jsonObject;
		}

		return null;
	}

	/**
	 * Joins pairs as k1=v1&k2=v2, with both sides URL-encoded as UTF-8. For example, a="x y" and
	 * b="1" give a=x+y&b=1. No '?' is added, so request() appends the result directly to the URL.
	 * Null input gives an empty string.
	 */
	public static String encodeUrl(Parameters parameters) {
		if (parameters != null) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (int loc = 0; loc < parameters.size(); loc++) {
				if (first)
					first = false;
				else
					sb.append("&");
				try {
					sb.append(URLEncoder.encode(parameters.getKey(loc), UTF_8)
							+ "="
							+ URLEncoder.encode(parameters.getValue(loc), UTF_8));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * The JSON text becomes the parameters string: appended to the URL for GET, sent as the body
	 * for POST.
	 */
	public InputStream request(String url, Parameters header, Parameters body, String httpMethod, String cookieValue, int tryTimes) {
		return request(url, encodeJson(header, body), httpMethod, cookieValue, tryTimes);
	}

	public InputStream request(String url, Parameters parameters, String httpMethod, String cookieValue, int tryTimes) {
		return request(url, encodeUrl(parameters), httpMethod, cookieValue, tryTimes);
	}

	/**
	 * Core sender. cookieValue goes into the Cookie header on GET, and tryTimes counts 302 retries
	 * made so far. A method other than GET or POST sends nothing and returns null. A null
	 * httpMethod throws inside the try, returns null and clears requestStatus.
	 */
	public InputStream request(String url, String parameters, String httpMethod, String cookieValue, int tryTimes) {
		InputStream inputStream = null;
		try {
			if (httpMethod.equals(GET)) {
				StringBuffer content = new StringBuffer(url);
				content.append(parameters);

				Logger.writeLog(HttpNet.class.getSimpleName(), "url=" + content.toString());

				HttpGet request = new HttpGet(content.toString());
				request.addHeader("Cookie", cookieValue);

				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				// Redirects are disabled both by the parameter and by the handler, which always
				// answers false. A 302 therefore comes back here.
				httpclient = new DefaultHttpClient(httpParameters);
				httpclient.getParams().setParameter("http.protocol.handle-redirects", false);
				httpclient.setRedirectHandler(new RedirectHandler());

				HttpResponse response = httpclient.execute(request);
				Logger.writeLog(HttpNet.class.getSimpleName(), "HttpStatus:" + response.getStatusLine().getStatusCode());
				// Status code kept as text, e.g. "302"; the catch blocks reset it to an empty
				// string.
				FlowPackageConfigs.requestStatus = "" + response.getStatusLine().getStatusCode();

				// Statuses other than 200 and 302 leave inputStream null.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					inputStream = response.getEntity().getContent();
				} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
					// 重定向时带上新的 Cookie 重试，最多 5 次
					tryTimes += 1;
					// If the 302 carries no Set-Cookie, getFirstHeader returns null and the
					// resulting exception ends the call with null.
					String nextCookie = response.getFirstHeader("Set-Cookie").getValue();
					httpclient = null;
					// The first call passes 0 and retries run with 1 to 5; the sixth consecutive
					// 302 makes tryTimes 6 and returns null. The retry reuses the original url
					// rather than a Location header.
					if (tryTimes > 5) {
						return null;
					}
					inputStream = request(url, parameters, httpMethod, nextCookie, tryTimes);
				}

			} else if (httpMethod.equals(POST)) {
				Logger.writeLog(TAG, "request url: " + url);
				Logger.writeLog(TAG, "request params: " + parameters);

				HttpURLConnection urlConnection;
				HttpURLConnection connUrl2;
				DataOutputStream outStream;
				URL urlLogin;

				urlLogin = new URL(url);
				urlConnection = (HttpURLConnection) urlLogin.openConnection();
				connUrl2 = (HttpURLConnection) urlLogin.openConnection();
				connUrl2.setDoInput(true);
				connUrl2.setDoOutput(true);
				connUrl2.setConnectTimeout(timeoutConnection);
				connUrl2.setReadTimeout(timeoutSocket);
				connUrl2.setRequestProperty("Content-Type", "text/json;charset=utf-8");
				// Content-Length is taken from the encoded bytes, not the character count, so
				// multi-byte characters are counted correctly.
				byte[] body = parameters.getBytes();
				connUrl2.setRequestProperty("Content-Length", Integer.toString(body.length));
				connUrl2.setUseCaches(false);
				outStream = new DataOutputStream(connUrl2.getOutputStream());
				outStream.write(body);
				outStream.flush();
				outStream.close();
				// getResponseCode() runs only after the body is written and the stream closed; a
				// status other than 200 leaves inputStream null.
				if (connUrl2.getResponseCode() == HttpStatus.SC_OK) {
					inputStream = connUrl2.getInputStream();
				}
			}

			if (null == inputStream) {
				inputStream = null;
			}
		} catch (SocketTimeoutException e) {
			// A timeout and any other failure are handled the same way: print the trace, clear
			// requestStatus and return null.
			e.printStackTrace();
			FlowPackageConfigs.requestStatus = "" + "";
		} catch (Exception e) {
			e.printStackTrace();
			FlowPackageConfigs.requestStatus = "" + "";
		}
		return inputStream;
	}

	/**
	 * POSTs jsonString as a UTF-8 application/json entity through a local client. It returns the
	 * body only on 200; other statuses and exceptions give null, and requestStatus is left
	 * unchanged.
	 */
	public InputStream requestFS(String url, String jsonString) {
		InputStream in = null;
		try {
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/json;charset=utf-8");

			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);// 设置请求超时时间
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
			HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");

			StringEntity se = new StringEntity(jsonString, "UTF-8");
			httppost.setEntity(se);

			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				in = response.getEntity().getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}
	
	/**
	 * GET-only counterpart of request(). It encodes parameters itself and adds headers taken from
	 * FlowPackageConfigs (user agent, version, IMEI, IMSI) plus constant values. Any other method
	 * returns null. 302 handling and the retry limit match request(), recursing with the new
	 * cookie.
	 */
	public InputStream requestWithHead(String url, Parameters parameters, String httpMethod, String cookieValue, int tryTimes) {
		InputStream inputStream = null;
		try {
			if (httpMethod.equals(GET)) {
				StringBuffer content = new StringBuffer(url);
				content.append(encodeUrl(parameters));

				HttpGet request = new HttpGet(content.toString());
				
				request.addHeader("x-up-calling-line-id", ""); 
				request.addHeader("user-agent", FlowPackageConfigs.getUa()); 
				request.addHeader("handphone", "00000000000"); 
				request.addHeader("handua", ""); 
				request.addHeader("settertype", "1"); 
				request.addHeader("version", FlowPackageConfigs.version); 
				request.addHeader("sessionid", ""); 
				// 手机imei号
				request.addHeader("imei", FlowPackageConfigs.getImei()); 
				// 手机imsi号
				request.addHeader("imsi", FlowPackageConfigs.getImsi()); 
				request.addHeader("preassemble", ""); 
				request.addHeader("wostorestate", ""); 
				request.addHeader("newclient", "1");  
				request.addHeader("phoneAccessMode", "3"); 
				request.addHeader("usertype", "0"); 
				// Either the caller's cookie or the Set-Cookie value from the previous 302.
				request.addHeader("Cookie", cookieValue);
				
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				httpclient = new DefaultHttpClient(httpParameters);
				httpclient.getParams().setParameter("http.protocol.handle-redirects", false);
				httpclient.setRedirectHandler(new RedirectHandler());
				
				HttpResponse response = httpclient.execute(request);
				Logger.writeLog(HttpNet.class.getSimpleName(), "statusCode:" + response.getStatusLine().getStatusCode());
				FlowPackageConfigs.requestStatus = "" + response.getStatusLine().getStatusCode();
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					inputStream = response.getEntity().getContent();
				} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
					tryTimes += 1;
					String nextCookie = response.getFirstHeader("Set-Cookie").getValue();
					httpclient = null;
					if (tryTimes > 5) {
						return null;
					}
					inputStream = requestWithHead(url, parameters, httpMethod, nextCookie, tryTimes);
				}

			}

			if (null == inputStream) {
				inputStream = null;
			}
		} catch (Exception e) {
			// A single catch covers every failure: it clears requestStatus and returns null.
			e.printStackTrace();
			FlowPackageConfigs.requestStatus = "" + "";
		}
		return inputStream;
	}
	
	/**
	 * Same flow as requestFS, but the entity is declared as text/xml;charset=utf-8.
	 */
	public InputStream requestValronorID(String url, String jsonString) {
		InputStream in = null;
		try {
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "text/xml;charset=utf-8");

			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);// 设置请求超时时间
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
			HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");

			StringEntity se = new StringEntity(jsonString, "UTF-8");
			httppost.setEntity(se);

			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				in = response.getEntity().getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Used by both GET paths so that HttpClient never follows a redirect on its own.
	 */
	public class RedirectHandler extends DefaultRedirectHandler {

		@Override
		public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
			return false;
		}
	}
}
