/*
 * Declares the word-puzzle endpoints as Retrofit suspend functions, so they must be called from a
 * coroutine. Each returns an ApiResponse wrapping the Gson-parsed entity. Reads cover the summary,
 * the learn list, phrases for one category and each level's categories. Writes post learn records
 * for the three levels as form-encoded fields.
 */
package com.ralvivik.elfinbook.puzzleWord.api

import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import com.ralvivik.elfinbook.puzzleWord.entity.Category
import com.ralvivik.elfinbook.puzzleWord.entity.LevelCategories
import com.ralvivik.elfinbook.puzzleWord.entity.LevelList
import com.ralvivik.elfinbook.puzzleWord.entity.PuzzleSummaryInfo

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WordApi {
    @ApiResponseMarker
    @GET("/word/summary")
    suspend fun fetchSummary(): ApiResponse<PuzzleSummaryInfo>

    @ApiResponseMarker
    @GET("/word/learn/list")
    suspend fun fetchLearnList(): ApiResponse<Category>

    /**
     * The categoryId is appended as a query string, so categoryId 7 requests
     * /word/phrase?categoryId=7.
     */
    @ApiResponseMarker
    @GET("/word/phrase")
    suspend fun fetchPhrases(@Query("categoryId") categoryId: Int): ApiResponse<LevelList>

    /**
     * The three submit methods send identical phrase and last form fields and differ only in the
     * path's final number.
     */
    @ApiResponseMarker //第一关
    @FormUrlEncoded
    @POST("/word/learn/1")
    suspend fun submitLearnRecord1(
        @Field("phrase") phrase: String,
        @Field("last") last: Int
    ): ApiResponse<Any>

    @ApiResponseMarker //第二关
    @FormUrlEncoded
    @POST("/word/learn/2")
    suspend fun submitLearnRecord2(
        @Field("phrase") phrase: String,
        @Field("last") last: Int
    ): ApiResponse<Any>

    @ApiResponseMarker //第三关
    @FormUrlEncoded
    @POST("/word/learn/3")
    suspend fun submitLearnRecord3(
        @Field("phrase") phrase: String,
        @Field("last") last: Int
    ): ApiResponse<Any>

    /**
     * The three category fetches differ only by path number and share the LevelCategories response
     * type.
     */
    @ApiResponseMarker //第一关内容
    @GET("/word/category/1")
    suspend fun fetchCategory1(): ApiResponse<LevelCategories>
    @ApiResponseMarker //第二关内容
    @GET("/word/category/2")
    suspend fun fetchCategory2(): ApiResponse<LevelCategories>
    @ApiResponseMarker //第三关内容
    @GET("/word/category/3")
    suspend fun fetchCategory3(): ApiResponse<LevelCategories>
}
