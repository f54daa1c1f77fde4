package com.gardelio.network;

import com.gardelio.pojos.AboutUsData;
import com.gardelio.pojos.AssesmentData;
import com.gardelio.pojos.AssessmentTestData;
import com.gardelio.pojos.CategoryData;
import com.gardelio.pojos.ClassesData;
import com.gardelio.pojos.NewsData;
import com.gardelio.pojos.QuoteStoryData;
import com.gardelio.pojos.SubCategoryData;
import com.gardelio.pojos.TestData;
import com.gardelio.pojos.VideoData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend's calls, relative to Constants.baseURL; each parameter filters on the JSON key it is
 * named by.
 */
public interface NetworkInterface {
    /**
     * HomeActivity stores the body in Constants.categoryData before it shows the home screen.
     */
    @GET("getAllCategory")
    Call<CategoryData> getAllCategory();

    @GET("getVideoList")
    Call<VideoData> getVideoList();

    /**
     * Lists the sub-categories of one category. A null id is left out of the request.
     */
    @GET("getAllSubCategory")
    Call<SubCategoryData> getAllSubCategory(@Query("iCategoryID") String iCategoryID);

    /**
     * eEnergyFillingType is one of "quotes", "story" or "video".
     */
    @GET("getEnergyZoneData")
    Call<QuoteStoryData> getEnergyZoneData(@Query("eEnergyFilling_Type") String eEnergyFillingType);

    @GET("getAllClasses")
    Call<ClassesData> getAllClasses();

    @GET("getAllNews")
    Call<NewsData> getAllNews();

    @GET("getAboutUs")
    Call<AboutUsData> getAboutUs();

    /**
     * Lists the tests of one category. A null id is dropped as above.
     */
    @GET("getAllAssessment")
    Call<AssesmentData> getAllAssessment(@Query("iCategoryID") String iCategoryID);

    @GET("getTest")
    Call<TestData> getTest(@Query("iTestID") String iTestID);

    /**
     * A null iTestID is left out of the request.
     */
    @GET("assessmentTests")
    Call<AssessmentTestData> assessmentTests(@Query("cLevelCd") String cLevelCd, @Query("iTestID") String iTestID);
}
