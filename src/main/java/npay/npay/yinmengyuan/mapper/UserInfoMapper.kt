/*
 * Turns each login, account, work, binding and evaluation action into one OkGo POST to the server,
 * sending the arguments as form fields under the keys the server reads and passing the String
 * response to the caller's Callback. The object keeps no state, so nothing here enforces an order
 * between calls. Values such as codes, tokens and ids are forwarded without checks. Each function
 * only queues the request, and results reach the caller solely through the callback.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

import java.io.File

object UserInfoMapper {

    /**
     * Phone number and password go out as plain form fields; any validation is left to the caller
     * or the server.
     */
    fun login(user_tel: String, user_pwd: String, callback: Callback<String>) {
        OkGo.post<String>("https://203.0.113.10/app/index.php?s=/Home/Login/login").params("user_tel", user_tel).params("user_pwd", user_pwd).execute(
                callback)
    }

    /**
     * pwd and pwd1 are both sent exactly as given, so any check that they match happens outside
     * this function.
     */
    fun register(user_tel: String, pwd: String, pwd1: String, code: String,
                 callback: Callback<String>) {
        OkGo.post<String>("https://203.0.113.10/app/index.php?s=/Home/Login/register").params("user_tel", user_tel).params("pwd", pwd).params("pwd1", pwd1).params("code", code).execute(
                callback)
    }

    /**
     * Same field set as register but a different endpoint, so a change to one form's keys does not
     * carry over to the other.
     */
    fun findPwd(user_tel: String, pwd: String, pwd1: String, code: String,
                callback: Callback<String>) {
        OkGo.post<String>("https://203.0.113.10/app/index.php?s=/Home/Login/findPwd").params("user_tel", user_tel).params("pwd", pwd).params("pwd1", pwd1).params("code", code).execute(
                callback)
    }

    fun sendVaild(user_tel: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Login/sendVaild").params("user_tel", user_tel).execute(callback)
    }

    fun updateAvatar(user_id: String, image: String, callback: Callback<String>) {
        // image is a local file path; wrapping it in File turns the request into a multipart
        // upload, and the path is not checked for existence before sending.
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Login/updateAvatar").params("user_id", user_id).params("image", File(image)).execute(
                callback)

    }

    /**
     * The old password and both copies of the new one are forwarded unchanged, with no comparison
     * done here.
     */
    fun resetpwd(user_id: String, oldpwd: String, newpwd: String, newpwd1: String,
                 callback: Callback<String>) {
        OkGo.post<String>("https://203.0.113.10/app/index.php?s=/Home/Login/resetpwd").params("user_id", user_id)
                .params("oldpwd", oldpwd)
                .params("newpwd", newpwd)
                .params("newpwd1", newpwd1)
                .execute(callback)
    }

    fun postWork(user_id: String, work_name: String, work_info: String, time: String,
                 work_cause: String,
                 image: String,
                 callback: Callback<String>) {
        // The branch is chosen only by the path's length. A path of length 0 posts the five text
        // fields with no file part. Any longer path is wrapped in File and uploaded, whether or
        // not the file exists.
        if (image.length > 0) {
            OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Work/postWork").params("user_id", user_id)
                    .params("work_name", work_name)
                    .params("work_info", work_info)
                    .params("time", time)
                    .params("work_cause", work_cause)
                    .params("image", File(image))
                    .execute(callback)
        } else {
            // The no-image branch repeats the same five fields, so a new field must be added to
            // both branches.
            OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Work/postWork").params("user_id", user_id)
                    .params("work_name", work_name)
                    .params("work_info", work_info)
                    .params("time", time)
                    .params("work_cause", work_cause)
                    .execute(callback)
        }
    }

    fun getMyInfo(user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/My/getMyInfo").params("user_id", user_id).execute(callback)
    }

    /**
     * Posts to the same getToken endpoint as getTokenLei, but identifies the user by name and
     * password instead of user_id.
     */
    fun getTokenLong(name: String, password: String, callback: Callback<String>) {
        OkGo.post<String>("https://203.0.113.10/app/index.php?s=/Home/My/getToken").params("name", name)
                .params("password", password).execute(callback)
    }

    /**
     * Same endpoint as getTokenLong, with user_id as the only parameter.
     */
    fun getTokenLei(user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/My/getToken").params("user_id", user_id).execute(callback)
    }

    /**
     * Sends user_id together with name and password in a single request.
     */
    fun telTodevice(user_id: String, name: String, password: String, callback: Callback<String>) {
        OkGo.post<String>("https://203.0.113.10/app/index.php?s=/Home/Binding/telTodevice").params("user_id", user_id)
                .params("name", name)
                .params("password", password)
                .execute(callback)
    }

    fun isBinding(user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Binding/isBinding").params("user_id", user_id).execute(
                callback)
    }

    fun delBinding(user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Binding/delBinding").params("user_id", user_id).execute(
                callback)
    }

    fun getMyBinding(user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/My/getMyBinding")
                .params("user_id", user_id).execute(callback)
    }

    /**
     * Sends name and password together with a phone number, two password copies and a code in one
     * request, so all six values must be ready before the call.
     */
    fun deviceTotel(name: String, password: String, user_tel: String, user_pwd: String,
                    user_pwd1: String, code: String, callback: Callback<String>) {
        OkGo.post<String>("https://203.0.113.10/app/index.php?s=/Home/Binding/deviceTotel").params("name", name)
                .params("password", password)
                .params("user_tel", user_tel)
                .params("user_pwd", user_pwd)
                .params("user_pwd1", user_pwd1)
                .params("code", code)
                .execute(callback)
    }

    /**
     * The token is the only parameter, so the caller must already hold one.
     */
    fun getEvaluatList(token: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Evaluat/getEvaluatList")
                .params("token", token).execute(callback)
    }

    /**
     * type is passed through unchanged; which values the server accepts is not decided here.
     */
    fun MyList(user_id: String, type: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/My/MyList").params("user_id", user_id).params("type", type).execute(
                callback)
    }

    fun getAdvInfo(user_id: String, id: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/My/getAdvInfo").params("user_id", user_id)
                .params("id", id)
                .execute(callback)
    }

    fun getEvaluatInfo(evaluat_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Evaluat/getEvaluatInfo")
                .params("evaluat_id", evaluat_id).execute(callback)
    }

    /**
     * Unlike postWork, the image file part is added with no length check, so an empty path still
     * produces a File parameter.
     */
    fun postEvaluat(token: String, image: String, device_name: String, itemIds: String,
                    callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Evaluat/postEvaluat").params("image", File(image))
                .params("device_name", device_name)
                .params("itemIds", itemIds)
                .params("token", token)
                .execute(callback)
    }

    fun getItemList(token: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Evaluat/getItemList").params("token", token).execute(
                callback)
    }

    /**
     * type is fixed at "0", so callers cannot choose another value.
     */
    fun updateteltype(user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Login/updateTelType").params("user_id", user_id)
                .params("type", "0")
                .execute(callback)
    }

    /**
     * Sends no parameters at all.
     */
    fun getTel(callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Index/getTel").execute(callback)
    }

    fun loginout(user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/app/index.php?s=/Home/Login/loginout").params("user_id", user_id).execute(callback)
    }
}
