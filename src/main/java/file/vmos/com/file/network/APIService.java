/*
 * Retrofit interface whose two POST calls each send a request body map to an event statistics
 * endpoint and return an RxJava Observable of a result with no data.
 */
package file.vmos.com.file.network;

import com.common.beans.CommonResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIService {

    @POST("event/eventStatistics/sendKafkaMessage")
    Observable<CommonResult<Void>> postEventStatistics(@Body Map requestBody);

    @POST("event/eventStatistics/sendAppEventKafkaMessage")
    Observable<CommonResult<Void>> sendAppEventKafkaMessage(@Body Map requestBody);

}
