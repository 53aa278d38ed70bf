package catalogue

import libraryserver.LibraryServer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import social.LibrarySession

/**
 * A signed-in patron whose Retrofit also adapts the RxJava 1 Singles the Part B services return,
 * as the app's RetrofitProvider does.
 */
class CatalogueSession(server: LibraryServer, user: String, password: String) {

    val session = LibrarySession(server, user, password)

    val retrofit: Retrofit = Retrofit.Builder().baseUrl(server.baseUrl).client(session.http)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create()).build()

    inline fun <reified T> service(): T = retrofit.create(T::class.java)
}
