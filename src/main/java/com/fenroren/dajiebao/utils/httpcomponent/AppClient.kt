package com.fenroren.dajiebao.utils.httpcomponent

import android.app.Application
import com.lzy.okgo.OkGo
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object AppClient {
    /**
     * Only requests to this host are rerouted. Other hosts pass through unchanged.
     */
    private const val BACKEND_HOST = "203.0.113.10"

    /**
     * Installs the HTTP client. When the system property "appserver" (e.g.
     * http://127.0.0.1:8090) is set, requests for the backend host go to that address instead,
     * with path and query kept; the property is read on every request.
     */
    fun initOkGo(app: Application) {
        val client = OkHttpClient.Builder()
                .addInterceptor(Interceptor { chain ->
                    val request = chain.request()
                    val server = System.getProperty("appserver")
                    // An unparseable property makes HttpUrl.parse return null, so the request goes
                    // out unchanged.
                    val target = if (server.isNullOrEmpty()) null else HttpUrl.parse(server)
                    if (target != null && request.url().host() == BACKEND_HOST) {
                        // Only scheme, host and port change, so a path like /app/x stays the same
                        // on the new host.
                        val url = request.url().newBuilder()
                                .scheme(target.scheme())
                                .host(target.host())
                                .port(target.port())
                                .build()
                        chain.proceed(request.newBuilder().url(url).build())
                    } else {
                        chain.proceed(request)
                    }
                })
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()
        // Installs this client for every OkGo call, so it must run before any request.
        OkGo.getInstance().init(app).setOkHttpClient(client)
    }
}
