/*
 * Performs a GET on a background thread and reports the result through a callback on the main
 * thread. That thread comes from the App handler, so App.onCreate must have run first. The
 * callback gets true with the body, or false with an empty string on a non-200 status, timeout or
 * error.
 */
package com.braverex.jieya

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object MyHttp {
    fun asyncGet(reqUrl: String, callback: (Boolean, String) -> Unit) {
        // The connection and the reading both block, so all of it runs on a new thread.
        thread {
            var conn: HttpURLConnection? = null
            try {
                val url = URL(reqUrl)
                conn = url.openConnection() as HttpURLConnection
                // 设置http连接属性
                conn.connectTimeout = 5000  //连接超时为5秒
                conn.readTimeout = 5000     //读取超时为5秒

                conn.requestMethod = "GET"  //设置请求方法为GET
                conn.useCaches = false      //GET请求不用缓Cache
                MyLog.info("=====req1:$reqUrl")
                // Reading the status opens the connection, so a connect or read timeout ends up in
                // the outer catch.
                val responseCode = conn.responseCode    //得到HTTP响应状态码
                MyLog.info("=====req2")
                if(responseCode != HttpURLConnection.HTTP_OK){
                    // 不等于200
                    App.instance().handler.post { callback(false, "") }
                }else{
                    val reader = BufferedReader(InputStreamReader(conn.inputStream)) //将服务器端返回的输入流转换为BufferedReader
                    try {
                        var line: String?
                        val strResult = StringBuilder()
                        line = reader.readLine()
                        // Lines are joined without their line breaks, so a body of "a\nb" is
                        // delivered as "ab".
                        while (line != null) {         //循环从流中读取，直到读完
                            strResult.append(line)
                            line = reader.readLine()
                        }
                        App.instance().handler.post { callback(true, strResult.toString()) }
                    } catch (e: RuntimeException){
                        e.printStackTrace()
                        App.instance().handler.post { callback(false, "") }
                    } finally {
                        reader.close()    //关闭BufferedReader
                    }
                }
            } catch (e: Exception) {
                // Any failure, including a malformed URL, reports false and an empty string once.
                MyLog.info("简直了...")
                App.instance().handler.post { callback(false, "") }
            } finally {
                // Runs on every path, after the callback has been posted.
                conn?.disconnect()
            }
        }
    }


}
