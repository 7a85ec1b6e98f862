/*
 * Each method wraps one action of the movie ticket service. It builds a SignedRequest from the
 * base URL, app key and version, adds the action and its parameters, executes it, and returns the
 * raw response text. The instance holds the credentials, and createDefault supplies the fixed
 * configuration. Order creation also uses the secret to encode the phone number before it is sent.
 */
package com.quavanor.util;

import com.quavanor.bean.Param;

public class MovieApi {
    private String appKey;
    private String appSecret;
    
    private String baseUrl;
    private int apiVersion;
    private boolean testMode = false;

    public MovieApi(String baseUrl, int version, String appKey, String secret, boolean isTest) {
        // If any argument is missing or the version is 0, the constructor returns early. The
        // fields then stay at null or 0, and later requests are built with a null base URL and
        // key.
        if (baseUrl == null || version == 0 || appKey == null || secret == null) {
            return;
        }

        this.baseUrl = baseUrl;
        this.apiVersion = version;
        this.appKey = appKey;
        this.appSecret = secret;
        this.testMode = isTest;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public static MovieApi createDefault() {
        // Uses version 132 and test mode off.
        MovieApi api = new MovieApi(
                "http://api.komovie.cn/movie/service",
                132,
                "YOUR_APP_KEY",
                "YOUR_APP_SECRET", false);
        
        return api;
    }
    
    /**
     * 查询城市
     */
    public String getCityJson() throws Exception {
        SignedRequest request = new SignedRequest(
                getBaseUrl(), this.getAppKey(), this.getVersion());
        
        request.addParam(new Param("action", "city_query"));
        
        // execute receives 20 here and in most methods; only the seat query passes 100.
        return request.execute(20);
    }
    
    /**
     * 查询可售座位
     */
    public String getSeats(int planId) throws Exception {
        SignedRequest request = new SignedRequest(getBaseUrl(), this.getAppKey(), this.getVersion());
        
        request.addParam(new Param("action", "seat_Query"));
        // The plan id is sent as an int here, but as a String in createOrder.
        request.addParam(new Param("plan_id", planId));
        String data = request.execute(100);
        
        this.logResponse(data);
        
        return data;
    }
    
    /**
     * 在当前的正在上映并且可预定的电影中查询电影
     */
    public String getMovies(int cityid, int cinemaId) throws Exception {
        SignedRequest request = new SignedRequest(
                getBaseUrl(), this.getAppKey(), this.getVersion());
        
        request.addParam(new Param("action", "movie_Query"));
        // A city id of 1 sends the fixed city_id 36 and ignores cinemaId. Any other city id
        // filters by cinemaId, and cityid itself is never sent.
        if(cityid==1){
        	  request.addParam(new Param("city_id", 36));
        }else{
        	request.addParam(new Param("cinema_id", cinemaId));
        }
      
        
        return request.execute(20);
    }
    
    /**
     * 查询场次
     */
    public String getCinemaPlans(int movieId, int cinemaId,
    		String beginDate, String endDate) throws Exception {
        SignedRequest request = new SignedRequest(
                getBaseUrl(), this.getAppKey(), this.getVersion());
        
        request.addParam(new Param("action", "plan_Query"));
        request.addParam(new Param("movie_id", movieId));
        request.addParam(new Param("cinema_id", cinemaId));
        request.addParam(new Param("begin_date", beginDate));
        // end_date is optional; with null, only begin_date bounds the query.
        if (endDate != null) {
        	request.addParam(new Param("end_date", endDate));
        }
        String data = request.execute(20);
        
        this.logResponse(data);
        
        return data;
    }
    
    /**
     * 查询上映指定电影的影院
     */
    public String getCinemasJson(int movieId, String beginDate, String endDate, int city_id) throws Exception {
        SignedRequest request = new SignedRequest(
                getBaseUrl(), this.getAppKey(), this.getVersion());
        
        request.addParam(new Param("action", "cinema_Query"));
        request.addParam(new Param("movie_id", movieId));
        request.addParam(new Param("begin_date", beginDate));
        if (endDate != null) {
        	request.addParam(new Param("end_date", endDate));
        }
        // city_id is always sent, unlike the optional end date.
        request.addParam(new Param("city_id", city_id));
        
        return request.execute(20);
    }
    
    /**
     * 获取指定的电影
     */
    public String getMovieDetail(String movieId) throws Exception {
        SignedRequest request = new SignedRequest(
                getBaseUrl(), this.getAppKey(), this.getVersion());
        
        // Uses the same action as getMovies but filters by movie_id instead of a city or cinema.
        request.addParam(new Param("action", "movie_Query"));
        request.addParam(new Param("movie_id", movieId));
        
        return request.execute(20);
    }
    
    /**
     * 添加订单
     */
    public String createOrder(String planId, String availableSeats, String phoneNumber, int count) throws Exception {
        SignedRequest request = new SignedRequest(
                getBaseUrl(), this.getAppKey(), this.getVersion());
        
        request.addParam(new Param("action", "order_Add"));
        // The number is replaced by MobileEncoder's output, keyed with the app secret. Only that
        // output goes into the mobile parameter.
        MobileEncoder mobileEncoder = new MobileEncoder(this.appSecret);
        phoneNumber = mobileEncoder.encrypt(phoneNumber);
        request.addParam(new Param("mobile", phoneNumber));
        request.addParam(new Param("seat_no", availableSeats));
        request.addParam(new Param("plan_id", planId));
        // The int count is sent under the send_message key.
        request.addParam(new Param("send_message", count));
        
        String data = request.execute(20);
        
        this.logResponse(data);
        
        return data;
    }
    
    /**
     * 删除订单
     */
    public String cancelOrder(String orderId) throws Exception {
        SignedRequest request = new SignedRequest(
                getBaseUrl(), this.getAppKey(), this.getVersion());
        
        request.addParam(new Param("action", "order_Delete"));
        request.addParam(new Param("order_id", orderId));
        
        String data = request.execute(20);
        
        this.logResponse(data);
        
        return data;
    }
    
    /**
     * 查询场次日期
     */
    public String getPlanDates(int cityId, int movieId) throws Exception {
    	 SignedRequest request = new SignedRequest(
                 getBaseUrl(), this.getAppKey(), this.getVersion());
         
         request.addParam(new Param("action", "plan_date"));
         // The keys here are spelled city_Id and movie_Id. Keep that exact spelling when editing.
         request.addParam(new Param("city_Id", cityId));
         request.addParam(new Param("movie_Id", movieId));
         
         String data = request.execute(20);
         this.logResponse(data);
         
         return data;
    }
    
    private void logResponse(String response) {
    }
    
    public String getAppKey() {
        return appKey;
    }
    
    public int getVersion() {
        return apiVersion;
    }
}
