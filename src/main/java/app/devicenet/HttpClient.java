/*
 * Sends HTTP POST and GET requests through HttpURLConnection and packs the outcome into an
 * HttpResult: the status code in statuCode, the decoded body in result and any thrown exception in
 * excep. The body is read only for status 200. It is decompressed when the Content-Encoding header
 * says gzip, or, in readResponseBody, when the first two bytes carry the gzip magic. It is decoded
 * with the charset named in Content-Type. GET also follows WAP onenterforward pages by extracting
 * the go href and requesting it recursively.
 */
package app.devicenet;

import android.content.Context;

import com.prirarel.common.bean.HttpHeader;
import com.prirarel.common.bean.HttpResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 
 * 网络请求工具
 * 
 */
public class  HttpClient{

	/**
	 * Markers of a WAP forward page; extractRedirectUrl looks for the go href only after the
	 * forward marker and reads up to the next quote-and-bracket.
	 */
	private static final String wapForwardTag = "onenterforward\">";
	
	private static final String wapGoHrefTag = "<go href=\"";
	
	/**
	 * defaultCharset encodes POST bodies and is also sent as a "charset" request property;
	 * fallbackCharset decodes responses whose Content-Type names no charset.
	 */
	private static final String charsetKey = "charset";
	
	private static final String defaultCharset = "utf-8";
	
	private static final String fallbackCharset = "ISO-8859-1";
	
	/**
	 * Header name and value matched by exact string comparison in isGzipEncoded, so "GZIP" or a
	 * combined value like "gzip, deflate" does not count.
	 */
	private static final String contentEncodingKey = "Content-Encoding";
	
	private static final String gzipEncoding = "gzip";
	
	/**
	 * 
	 * @param context
	 * @param url 必须http://开头
	 * @param content content,用null表示不需要发送数据
	 * @param headers http header
	 * @param connectTimeoutMs 网络连接超时
	 * @param readTimeoutMs 网络读取超时
	 * @return 返回结果
	 */
	public static HttpResult postRequest(Context context, String url,
			String content, List<HttpHeader> headers,
			int connectTimeoutMs,  int readTimeoutMs) {
		
		// A result is returned in every case; with a null context nothing is sent and the result
		// stays as constructed, with no status and no exception.
		HttpResult result = new HttpResult();
		
		if (!StringUtils.isEmpty(url) && UrlUtils.isValidUrl(url)) {
			if (context != null) {
				HttpURLConnection connection = null;
				String response = null;
				try {
					// 首先设置正确的URL地址
					connection = (HttpURLConnection) new URL(url)
							.openConnection();
					// 设置连接超时时间和读取超时时间
					connection.setConnectTimeout(connectTimeoutMs);
					connection.setReadTimeout(readTimeoutMs);

					// 设置输入输出流
					connection.setDoInput(true);
					// Output must be enabled before getOutputStream can be used to write the body.
					connection.setDoOutput(true);
					// 设置请求方法为POST
					connection.setRequestMethod("POST");
					// 不使用缓存
					connection.setUseCaches(false);

					connection.setRequestProperty("charset",
							defaultCharset);
					// Headers are applied after the charset property, so a caller header with key
					// "charset" replaces it; entries with an empty key are skipped.
					if (headers != null && headers.size() > 0) {
						for (HttpHeader header : headers) {
							if (!StringUtils.isEmpty(header.key)) {
								connection.setRequestProperty(header.key,
										header.value);
							}
						}
					}
					// With null or empty content no body is written, and getResponseCode below
					// opens the connection itself.
					if (!StringUtils.isEmpty(content)) {
						OutputStream stream = connection.getOutputStream();
						// Always encoded as UTF-8, whatever Content-Type header the caller
						// supplied.
						stream.write(content.getBytes(defaultCharset));
						// 清空缓冲区，发送数据
						stream.flush();
						// 关闭输出流
						stream.close();
					}

					result.statuCode = connection.getResponseCode();
					// Only 200 reads the body; any other status, including other 2xx codes, leaves
					// result.result null.
					if (result.statuCode == HttpURLConnection.HTTP_OK) {

						// 处理服务器的响应结果
						if (isGzipEncoded(connection)) {
							response = readGzipBody(connection);
						} else {
							response = readResponseBody(connection);
						}
					}
					result.result = response;
				} catch (Exception e) {
					// Any failure, including timeouts and read errors rethrown by the body
					// readers, is stored rather than thrown; statuCode keeps whatever was set
					// before the failure.
					result.excep = e;
				} finally {
					if (connection != null)
						connection.disconnect();
				}
			}
		} else {
			result.excep = new Exception("url is invalid,url must start with http://");
		}

		return result;
	}

	/**
	 * 
	 * @param context 上下文
	 * @param url 必须http://开头
	 * @param headers http header
	 * @param connectTimeoutMs 网络连接超时
	 * @param readTimeoutMs 网络读取超时
	 * @return 返回结果
	 */
	public static HttpResult getRequest(Context context, String url,
			 
			List<HttpHeader> headers, int connectTimeoutMs,
			int readTimeoutMs) {
		// Same validation and result contract as postRequest.
		HttpResult result = new HttpResult();
		
		if (!StringUtils.isEmpty(url) && UrlUtils.isValidUrl(url)) {
			if (context != null) {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url)
							.openConnection();

					// 设置连接超时时间和读取超时时间
					connection.setConnectTimeout(connectTimeoutMs);
					connection.setReadTimeout(readTimeoutMs);

					// 不使用缓存
					connection.setUseCaches(false);

					connection.setDoInput(true);
					// Output stays off: Android sends a GET with output enabled as a POST.
					connection.setDoOutput(false);
					// 设置请求方法为GET
					connection.setRequestMethod("GET");
					if (headers != null && headers.size() > 0) {
						for (HttpHeader header : headers) {
							if (!StringUtils.isEmpty(header.key)) {
								connection.setRequestProperty(header.key,
										header.value);
							}
						}
					}

					result.statuCode = connection.getResponseCode();
					if (result.statuCode == HttpURLConnection.HTTP_OK) {
						String response;
						// 处理服务器的响应结果
						if (isGzipEncoded(connection)) {
							response = readGzipBody(connection);
						} else {
							response = readResponseBody(connection);
						}
						// The body is stored before the forward check, so a page without a usable
						// go href is returned as is.
						result.result = response;
						int enterForwardIndex = response
								.indexOf(wapForwardTag);
						if (-1 < enterForwardIndex) {
							String forwardGoUrl = extractRedirectUrl(response);
							if (!StringUtils.isEmpty(forwardGoUrl)) {
								// Closed before the nested request; the finally block disconnects
								// it again on the way out.
								connection.disconnect();
								// The href is taken from markup, so the &amp; entity must become &
								// before the URL is requested.
								forwardGoUrl = forwardGoUrl.replace("&amp;",
										"&");
								// The nested result replaces this one entirely, reusing the same
								// headers and timeouts; a forwarded page that itself forwards is
								// followed in turn by the nested call.
								result = getRequest(context,
										forwardGoUrl, 
										headers, connectTimeoutMs,
										readTimeoutMs);
							}
						}

					}
				} catch (Exception e) {
					result.excep = e;
				} finally {
					if (connection != null)
						connection.disconnect();
				}
			}
		} else {
			result.excep = new Exception("url is invalid,url must start with http://");
		}

		return result;
	}

	/**
	 * 从返回内容中解析wap跳转地址
	 * 
	 * @param page
	 *            页面内容
	 * @return 解析后的url
	 */
	private static String extractRedirectUrl(String page) {
		String url = null;
		if (!StringUtils.isEmpty(page)) {
			int enterForwardIndex = page.indexOf(wapForwardTag);
			if (enterForwardIndex > -1) {
				// The search starts just past the forward marker, so a go href earlier in the page
				// is ignored.
				int start = page.indexOf(wapGoHrefTag, enterForwardIndex + wapForwardTag.length());
				if (-1 != start) {
					start += wapGoHrefTag.length();
					url = page.substring(start, page.indexOf("\">", start));
				}
			}
		}
		return url;
	}

	/**
	 * The charset parameter of the response's Content-Type, else ISO-8859-1. That charset maps
	 * every byte to a char, so decoding never fails on odd bytes.
	 */
	private static String getCharset(URLConnection connection) {
		String contentType = connection.getContentType();
		// The lowercase copy is only used to find the parameter, so "Charset=" matches as well.
		int index = contentType == null ? -1 : contentType.toLowerCase(Locale.ROOT).indexOf(charsetKey + "=");
		if (index < 0) {
			return fallbackCharset;
		}
		// For "text/html; Charset=\"UTF-8\"; q=1" this takes the text after the equals sign, keeps
		// what comes before the next semicolon, strips the quotes and trims, giving "UTF-8".
		return contentType.substring(index + charsetKey.length() + 1).split(";")[0].replace("\"", "").trim();
	}

	// 读取返回的gzip内容
	private static String readGzipBody(URLConnection connection) throws IOException {
		String body = null;
		if (connection != null) {
			BufferedReader reader = null;
			InputStreamReader inputStreamReader = null;
			InputStream is = null;
			GZIPInputStream gzip = null;
			// Read from the headers before the body stream is opened.
			String charset = getCharset(connection);
			try {
				is = connection.getInputStream();
				gzip = new GZIPInputStream(is);
				inputStreamReader = new InputStreamReader(gzip, charset);
				reader = new BufferedReader(inputStreamReader);
				StringBuilder sb = new StringBuilder();
				String line = null;
				// readLine drops line terminators, so lines are joined with no separator: "a\nb"
				// becomes "ab".
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				body = sb.toString();
			} catch (IOException e) {
				// A read that fails is the request's exception, not an empty success.
				e.printStackTrace();
				throw e;
			} finally {
				IoUtils.closeQuietly(reader);
				IoUtils.closeQuietly(inputStreamReader);
				IoUtils.closeQuietly(gzip);
				IoUtils.closeQuietly(is);
			}
		}
		return body;
	}

	/**
	 * 获取请求headerField的值
	 * 
	 * @param connection
	 *            {@link URLConnection}
	 * @param field
	 *            {@link String}
	 * @return 返回List<String>
	 */
	private static List<String> getHeaderValues(URLConnection connection,
			String field) {
		List<String> values = null;
		if (connection != null) {
			Map<String, List<String>> headers = connection.getHeaderFields();
			// Exact key lookup in the header map; returns null when the header is absent.
			values = headers.get(field);
		}
		return values;
	}

	/**
	 * 判断list（headers）中是否包含value的值
	 * 
	 * @param list
	 *            {@link String}
	 * @param value
	 *            {@link String}
	 * @return true 包含，false 不包含
	 */
	private static boolean listContains(List<String> list, String value) {
		boolean isContains = false;
		// A null or empty list, or an empty value, gives false without scanning.
		if (list != null && list.size() != 0 && !StringUtils.isEmpty(value)) {
			if (list.size() > 0) {
				for (String str : list) {
					if (str.equals(value)) {
						isContains = true;
						break;
					}
				}
			}

		}
		return isContains;
	}

	// 读取返回的html内容
	private static String readResponseBody(URLConnection connection) throws IOException {
		String body = null;

		if (connection != null) {
			BufferedReader reader = null;
			InputStreamReader inputStreamReader = null;
			GZIPInputStream gzip = null;
			InputStream is = null;
			BufferedInputStream bis = null;
			String charset = getCharset(connection);
			try {
				is = connection.getInputStream();
				bis = new BufferedInputStream(is);
				// 读取前两个字节后reset输入流到开始位置
				boolean isGzip = false;
				byte[] headerBytes = new byte[2];
				// Marks the stream, reads up to two bytes and rewinds, so the full body, including
				// those bytes, is decoded afterwards.
				bis.mark(headerBytes.length);
				int byteReadCount = bis.read(headerBytes);
				bis.reset();
				// An empty body returns -1 and stays non-gzip. A one-byte body leaves
				// headerBytes[1] at 0, which cannot match the magic.
				if (byteReadCount != -1) {
					// gzip魔数以小端序存放在前两个字节
					int header = (headerBytes[0] & 0xff) | ((headerBytes[1] & 0xff) << 8);
					if (header == GZIPInputStream.GZIP_MAGIC) {
						// gzip压缩
						isGzip = true;
					} else {
						isGzip = false;
					}
				}

				// Sniffing catches gzip bodies sent without a Content-Encoding header.
				if (isGzip) {
					gzip = new GZIPInputStream(bis);
					inputStreamReader = new InputStreamReader(gzip, charset);
				} else {
					inputStreamReader = new InputStreamReader(bis, charset);
				}
				reader = new BufferedReader(inputStreamReader);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				body = sb.toString();
			} catch (IOException e) {
				// A read that fails is the request's exception, not an empty success.
				e.printStackTrace();
				throw e;
			} finally {
				IoUtils.closeQuietly(reader);
				IoUtils.closeQuietly(inputStreamReader);
				IoUtils.closeQuietly(gzip);
				IoUtils.closeQuietly(bis);
				IoUtils.closeQuietly(is);
			}
		}

		return body;
	}

	/**
	 * 判断返回的内容是否为gzip压缩
	 * 
	 * @param connection
	 *            {@link URLConnection}
	 * @return true gzip， false html
	 */
	private static boolean isGzipEncoded(URLConnection connection) {
		boolean isGzip = false;
		if (connection != null) {
			List<String> contentEncodingList = getHeaderValues(connection,
					contentEncodingKey);
			// True only when some Content-Encoding value is exactly "gzip".
			isGzip = listContains(contentEncodingList, gzipEncoding);
		}

		return isGzip;
	}
}
