/*
 * Stateless helpers built on Context and Android system services: notification permission, version
 * name, foreground and process-name checks, memory logging through MyLog, view measuring, a device
 * description, a network check, status bar height and dp/px conversion. No state is kept between
 * calls. dp2px and px2dp read display density from App.instance() rather than from a parameter.
 */
package com.braverex.jieya

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Debug
import android.os.Process
import android.view.View
import androidx.core.app.NotificationManagerCompat

object AndroidUtils {

    fun isNotificationEnabled(ctx: Context): Boolean {
        val manager = NotificationManagerCompat.from(ctx)
        return manager.areNotificationsEnabled()
    }

    fun getAppVersionName(context: Context): String {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return packageInfo.versionName
    }

    /**
     * Returns true only when a running process whose name equals this package name exactly has
     * IMPORTANCE_FOREGROUND. A secondary process such as one named with a ":suffix" never matches.
     */
    fun isAppInFg(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val procs: Iterator<ActivityManager.RunningAppProcessInfo> =
            manager.runningAppProcesses.iterator()
        while (procs.hasNext()) {
            val process: ActivityManager.RunningAppProcessInfo = procs.next()
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (process.processName == context.packageName) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * From API 28 this asks Application.getProcessName. Below that it reflects into the hidden
     * static ActivityThread.currentProcessName. Any failure is printed and gives null, and so does
     * a result that is not a String.
     */
    fun getCurrentProcessNameByAT(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        try {
            @SuppressLint("PrivateApi") val activityThread = Class.forName(
                "android.app.ActivityThread", false, Application::class.java.classLoader
            )
            val getProcessName = activityThread.getDeclaredMethod("currentProcessName")
            getProcessName.isAccessible = true
            val o = getProcessName.invoke(null)
            if (o is String) {
                return o
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    fun getCurrentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        // Below API 28 this scans the running processes for this pid. The result is null if the
        // list is null or no entry matches.
        val pid = Process.myPid()
        var processName: String? = null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val infos = manager.runningAppProcesses ?: return processName
        for (info in infos) {
            if (info.pid == pid) {
                processName = info.processName
                break
            }
        }
        return processName
    }

    /**
     * Values are logged in megabytes, dividing bytes by 1024 twice with integer truncation. For
     * example, 1610612736 available bytes logs as 1536 M.
     */
    fun showMem(activity: Activity) {
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(mi)
        MyLog.info("===================================================")
        MyLog.info("可用内存:" + mi.availMem / 1024 / 1024 + " M")
        MyLog.info("is low memory: " + mi.lowMemory)
        MyLog.info("getNativeHeapAllocatedSize mem:" + Debug.getNativeHeapAllocatedSize() / 1024 / 1024 + " M")
        MyLog.info("getNativeHeapFreeSize mem:" + Debug.getNativeHeapFreeSize() / 1024 / 1024 + " M")
        MyLog.info("getNativeHeapSize mem:" + Debug.getNativeHeapSize() / 1024 / 1024 + " M")
        MyLog.info("===================================================")
    }


    @JvmStatic
    fun measureViewSize(view: View): Pair<Int,Int>{
        // UNSPECIFIED specs of size 0 let the view report the size it wants with no parent limit.
        // The result is (width, height) in pixels.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val viewHeight = view.measuredHeight
        val viewWidth = view.measuredWidth

        return viewWidth to viewHeight
    }

    /**
     * Builds a multi-line text of screen pixels, density, dp size, scaledDensity, app version,
     * Android release, SDK level, model and brand. The dp size is pixels over density, truncated:
     * 1080 px at density 2.75 gives 392 dp. Only the package lookup is guarded. On
     * NameNotFoundException the version and device lines are replaced by one error line.
     */
    fun getPhoneInfo(context: Context): String {
        val dm = context.resources.displayMetrics
        val widthPixel = dm.widthPixels
        val heightPixel = dm.heightPixels

        val density = dm.density
        val width = (widthPixel / density).toInt()
        val height = (heightPixel / density).toInt()
        val scaleDensity = dm.scaledDensity
        val stringBuilder = StringBuilder()
        stringBuilder.append("屏幕像素:").append(widthPixel).append("x").append(heightPixel).append("\n")
        stringBuilder.append("屏幕密度:").append(density).append("\n")
        stringBuilder.append("屏幕dp:").append(width).append("dpX").append(height).append("dp").append("\n")
        stringBuilder.append("scaledDensity:").append(scaleDensity).append("\n")
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            stringBuilder.append("应用版本名:").append(packageInfo.versionName).append("\n")
            stringBuilder.append("Android:").append(Build.VERSION.RELEASE)
                .append(",").append(" Build_Sdk:").append(Build.VERSION.SDK_INT)
                .append("\n")
            val model = Build.MODEL
            val product = Build.BRAND
            stringBuilder.append("").append(model).append(",品牌:").append(product).append("\n")
        } catch (e: PackageManager.NameNotFoundException) {
            stringBuilder.append("pm.getPackageInfo() error!").append("\n")
        }
        return stringBuilder.toString()
    }


    // 判断网络是否可用
    fun networkConnected(appContext: Context): Boolean {
        // Returns true only when there is an active network with Wi-Fi or cellular transport.
        // Other transports give false, and no check is made that the network can actually reach
        // the internet.
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        if (network != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    //return true的话表示 存在移动网络
                    return true
                }
            }
        }
        return false
    }

    fun getStateBarHeight(ctx: Context): Int {
        //获得状态栏高度
        return try {
            // If the name is not found, getIdentifier returns 0 and getDimensionPixelSize throws.
            // The catch then logs the failure and returns 0.
            val resourceId: Int = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android")
            ctx.getResources().getDimensionPixelSize(resourceId)
        }catch (e: Exception){
            MyLog.info("获取状态栏高度失败!")
            0
        }
    }

    fun dp2px(dpValue: Int): Int {
        val scale = App.instance().resources.displayMetrics.density
        // Adding 0.5 before truncation rounds half up for positive values: 10 dp at density 2.75
        // is 27.5 + 0.5, so 28 px. For negative input, truncation goes toward zero: -10 dp gives
        // -27.
        return (dpValue * scale + 0.5f).toInt()//+0.5是为了还原到四舍五入状态
    }

    fun px2dp(pxValue: Int): Int {
        val scale = App.instance().resources.displayMetrics.density
        // This is the same rounding in reverse: 28 px at density 2.75 is about 10.18 + 0.5, which
        // truncates to 10 dp.
        return (pxValue / scale + 0.5f).toInt()//+0.5是为了还原到四舍五入状态
    }
}
