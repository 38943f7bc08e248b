/*
 * Wraps each backend action in one method that builds an OkGo POST request, attaches the caller's
 * values as form parameters and starts it with the given callback. The object holds no state, so
 * the methods can be called in any order. Each returns at once, and the result arrives later
 * through the callback. The route is picked by the s query parameter of the URL, while token,
 * itemId, work_id and page travel as POST parameters.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

/**
 * Server requests; every call posts to the backend and hands the raw response to [callback].
 */
object XMapper {

    /**
     * Sends the token as its only parameter; getDeviceTime, getAlarmList, getIndexList,
     * getItemAList, getAllAlarm, getDeviceCondition and getDeviceList follow the same shape and
     * differ only in route.
     */
    fun  getDeviceInfo(token:String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Device/getDeviceInfo")
            .params("token",token)
            .execute(callback)
    }

    fun getDeviceTime(token:String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Device/getDeviceTime")
            .params("token",token)
            .execute(callback)
    }

    /**
     * Posts with no parameters and sends no token; getWorkList1 below does the same on its own
     * route.
     */
    fun  getWorkList(callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Work/getWorkList")
            .execute(callback)
    }

    fun  getWorkList1(callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Work/getWorkList1")
            .execute(callback)
    }

    /**
     * Identifies the work by work_id alone, with no token sent.
     */
    fun  getWorkInfo(work_id: String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Work/getWorkInfo")
            .params("work_id",work_id)
            .execute(callback)
    }

    /**
     * Calls the getTemList1 route, not one named getTemList; token and itemId go as form fields.
     */
    fun getTemList(token: String, itemId: String, callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Work/getTemList1")
            .params("token",token)
            .params("itemId",itemId)
            .execute(callback)
    }

    fun  getAlarmList(token: String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Alarm/getAlarmList")
            .params("token",token)
            .execute(callback)
    }

    fun  getIndexList(token: String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Work/getIndexList")
            .params("token",token)
            .execute(callback)
    }

    fun  getItemAList(token: String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Work/getItemAList")
            .params("token",token)
            .execute(callback)
    }

    fun  getAllAlarm(token: String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Alarm/getAllAlarm")
            .params("token",token)
            .execute(callback)
    }

    /**
     * page is passed as text, so callers turn a page number into a string first; for example, page
     * 2 is sent as "2".
     */
    fun  getTemInfo(token: String,itemId:String,page:String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Work/getTemInfo")
            .params("token",token)
            .params("itemId",itemId)
            .params("page",page)
            .execute(callback)
    }

    /**
     * Method name and route differ: this posts to Device/getCondition.
     */
    fun  getDeviceCondition(token: String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Device/getCondition")
            .params("token",token)
            .execute(callback)
    }

    fun  getDeviceList(token: String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/sampleapp/index.php?s=/Home/Device/getDeviceList")
            .params("token",token)
            .execute(callback)
    }

}
