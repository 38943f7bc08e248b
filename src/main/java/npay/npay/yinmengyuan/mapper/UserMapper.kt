/*
 * Builds the POST requests for the main page, the model types and model lists, the community
 * columns and sign-in. Each function sends its arguments as form fields and returns the String
 * response through the supplied Callback. Nothing is stored between calls, so paging depends
 * entirely on the page strings that callers pass in.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

object UserMapper {

    fun aFragment(type: String, callback: Callback<String>) { //项目一级
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/api-mainpage-all").params("type", type).execute(callback)
    }

    fun bFragment(callback: Callback<String>) { //分类一级
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/api-model-type").params("empty", "").execute(callback)
    }

    fun bFragmentList(type_id: String, type_son_id: String, model_page: String, callback: Callback<String>) {

        // type_id, type_son_id and model_page are all forwarded as strings without any parsing.
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/api-model-modellist").params("type_id", type_id)
                .params("type_son_id", type_son_id)
                .params("model_page", model_page)
                .execute(callback)
    }

    fun more(type_id: String, model_page: String, callback: Callback<String>) {

        // Uses the same modellist endpoint as bFragmentList, but sends type_id under the key
        // webtype and omits type_son_id.
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/api-model-modellist").params("webtype", type_id)
                .params("model_page", model_page)
                .execute(callback)
    }

    fun cFragment(callback: Callback<String>) { //社区栏目
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/api-community-type").params("empty", "").execute(callback)
    }

    fun cFragmentList(type_id: String, webtype: String, community_page: String,
                      callback: Callback<String>) { //栏目列表

        // community_page is forwarded as a string, so the caller tracks which page comes next.
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/api-community-show").params("type_id", type_id)
                .params("webtype", webtype)
                .params("community_page", community_page)
                .execute(callback)
    }

    fun qiandaostatus(user_id: String, callback: Callback<String>) {
        // Sends only user_id, with no type field, unlike qiandao.
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/api-user-sign").params("user_id", user_id).execute(callback)
    }

    fun qiandao(user_id: String, callback: Callback<String>) {
        // Uses a separate sign_type endpoint and always sends type "1" alongside user_id.
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/api-user-sign_type").params("user_id", user_id)
                .params("type", "1")
                .execute(callback)
    }

}
