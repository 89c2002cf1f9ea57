/*
 * Sends a map of parameters as a URL-encoded form body through a URLConnection and returns the
 * last line of the response. A single shared instance is exposed through getInstance. ajaxPostUrl
 * writes the body built by buildContext, then reads and logs each response line. On failure it
 * logs the error and returns whatever last line was read, or null.
 */
package com.gardalio.serv.core.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过 URLConnection 完成url请求,获取回应的消息体
 */
public class RequestUrl {
	private RequestUrl() {
	};

	public static RequestUrl INSTANCE = new RequestUrl();

	public static RequestUrl getInstance() {
		return INSTANCE;
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(RequestUrl.class);

	/**
	 * 以 POST 方式发送参数,返回回应的最后一行
	 * 
	 * @param url
	 *            请求连接
	 * @param paramMap
	 *            构建ajax请求内容集合
	 */
	public String ajaxPostUrl(String url, Map<String, Object> paramMap) {

		String result = "";

		// Null or empty parameters, or a null url, return an empty string without connecting.
		if (paramMap == null || paramMap.size() == 0 || url == null) {
			return result;
		}

		URL url2connect = null;

		URLConnection connection = null;

		// 输入数据流
		String line = null;
		// 读取回应消息流
		String resLine = null;

		try {
			url2connect = new URL(url);

			connection = url2connect.openConnection();

			// 设置输出流
			connection.setDoOutput(true);

			// The body is written and the writer closed before the response stream is opened.
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			// 构建消息体
			out.write(buildContext(paramMap));

			out.flush();
			out.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			int lineNum = 0;
			LOGGER.info("AjaxPostUrl method returns begin:");
			while ((line = reader.readLine()) != null) {
				resLine = line;
				lineNum++;
				LOGGER.info("line num: {},content: {}.", lineNum, line);
			}
			LOGGER.info("AjaxPostUrl method end.");

			// An empty response leaves resLine null.
			return resLine;
		} catch (MalformedURLException e) {
			LOGGER.error("MalformedURLException.url:{},paramMap:{}", url, paramMap);
			e.printStackTrace();
		} catch (IOException e) {
			LOGGER.error("IOException.url:{},paramMap:{}", url, paramMap);
			e.printStackTrace();
		}

		return resLine;

	}

	private String buildContext(Map<String, Object> map) throws UnsupportedEncodingException {
		// 输出 【字段=xxx&字段=xxx】

		StringBuilder sb = new StringBuilder();

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// A null value is encoded as an empty string.
			sb.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=").append(URLEncoder.encode(Objects.toString(entry.getValue(), ""), "utf-8"));
			if (map.size() > 1) {
				sb.append("&");
			}
		}
		// With more than one entry, every pair ends in "&", so the last one becomes a space and is
		// trimmed off, e.g. "a=1&b=2&" gives "a=1&b=2".
		if (map.size() > 1) {
			int i = sb.lastIndexOf("&");
			sb.setCharAt(i, ' ');
		}
		return sb.toString().trim();
	}

}
