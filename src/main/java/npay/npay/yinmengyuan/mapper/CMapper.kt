/*
 * Groups the goods, order and chat requests into stateless helpers. Each helper posts form fields
 * with OkGo and hands the server's unparsed string reply to the given callback. No argument is
 * validated, trimmed or encoded beyond what OkGo does.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

object CMapper {
    //获取商品列表
    fun getGoodList (txt:String, callback: Callback<String>){
        // txt is always attached, so an empty string still sends a txt field for the server to
        // interpret.
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Good/getGoodList")
            .params("txt", txt)
            .execute(callback)
    }
    //获取商品详情
    fun getGoodInfo (good_id:String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Good/getGoodInfo")
            .params("good_id", good_id)
            .execute(callback)
    }
    //提交订单
    fun postOrder(order_type:String,order_name:String,order_tel:String,order_info:String,user_id:String,good_id:String, callback: Callback<String>){
        // Attaches six form fields. The quoted keys must match the server's field names exactly.
        // Renaming a Kotlin parameter changes nothing on the wire, but editing a quoted key does.
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Good/postOrder")
                .params("order_type", order_type)
                .params("order_name", order_name)
                .params("order_tel", order_tel)
                .params("order_info", order_info)
                .params("user_id", user_id)
                .params("good_id", good_id)
                .execute(callback)
    }
    //获取咨询列表
    fun getAskList(callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Good/getAskList").execute(callback)
    }



        //用户发送聊天消息
    fun postChat(fromUserId:String,toUserId:String,content:String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Chat/postChat")
                .params("fromUserId", fromUserId)
                .params("toUserId", toUserId)
                .params("content", content)
                .execute(callback)
    }
    /**
     * Takes the same two ids as postChat but no content. The keys are directional, so swapping the
     * arguments sends each id in the other role.
     */
    fun openChat(fromUserId:String,toUserId:String,callback: Callback<String>){
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/Chat/openChat")
                .params("fromUserId", fromUserId)
                .params("toUserId", toUserId)
                .execute(callback)
    }
}
