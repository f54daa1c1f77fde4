package com.gardelio.utilities

import com.gardelio.pojos.CategoryData
import com.gardelio.pojos.QuotesTitle
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

public class Constants {
    companion object {
        /**
         * Retrofit requires this to be an absolute http or https URL, and build throws otherwise.
         */
        public var baseURL = "https://learning-app.example"

        public var categoryData: CategoryData? = CategoryData()

        /**
         * Shared mutable list with no synchronization, so it should be written from one thread
         * only.
         */
        public var quotesTitleList: ArrayList<QuotesTitle> = ArrayList()

        /**
         * Each read of this getter builds a new Retrofit, OkHttpClient and interceptor, so a
         * baseURL change applies to calls made after it, and callers should keep the instance they
         * use.
         */
        public val retrofit: Retrofit
            get() {

                return Retrofit.Builder()
                    .baseUrl(baseURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(getOkHttpClient(httpLoggingInterceptor))//It is used to add logging Interceptor with the help of this logs are printed for api/response/error.
                    .build()
            }

/*
getOkHttpClient builds the OkHttpClient used by Retrofit with the given logging interceptor
 */
        public fun getOkHttpClient(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
            return OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build()
        }


    /*
    httpLoggingInterceptor is used to get which type of request sent to server.
     */

        public val httpLoggingInterceptor: HttpLoggingInterceptor
            get() {
                val interceptor = HttpLoggingInterceptor()
                // BODY logs headers and full request and response bodies, including any tokens or
                // personal data sent.
                interceptor.level = HttpLoggingInterceptor.Level.BODY
                return interceptor
            }
    }
}
