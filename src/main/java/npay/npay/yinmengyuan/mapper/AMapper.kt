/*
 * Wraps the shop server's home and project endpoints as one-call helpers. Each method builds an
 * OkGo POST, attaches any form fields and starts it with execute. The raw string reply goes to the
 * caller's Callback. Nothing is stored between calls, and no call order is required.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

object AMapper {

    //获取轮播图
    fun getPic (callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Index/getPic").execute(callback)
    }

    //获取新品发布
    fun getNewList (callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Index/getNewList").execute(callback)
    }
    /**
     * Sends the id under the form key new_id, the same key setNewHeat uses.
     */
    fun getNewInfo (new_id:String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Index/getNewInfo")
            .params("new_id", new_id)
            .execute(callback)
    }

    //获取项目列表
    fun getProjectList (token:String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Project/getProjectList")
            .params("token", token)
            .execute(callback)
    }
    /**
     * Both id and token go as form fields. Neither is checked here, so an empty string is sent as
     * is.
     */
    fun getProjectInfo(id:String,token:String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Project/getProjectInfo")
            .params("id", id)
            .params("token", token)
            .execute(callback)
    }

    /**
     * 增加阅读量
     */
    fun setNewHeat(newId:String,callback:Callback<String>){
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Index/setNewHeat")
            .params("new_id", newId)
            .execute(callback)
    }



}
