/*
 * Uploads local image files. Passing a File to params makes OkGo send a multipart POST, and the
 * server's reply reaches the callback as text.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback
import java.io.File

object ImageMapper {
    /**
     * 上传图片
     */
    fun upLaodImg(path: String, callback: Callback<String>) {
        // The File constructor does not check that the path exists.
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/api-app-uploadimage")
                .params("file", File(path))
                .execute(callback)
    }

    /**
     * 上传用户头像
     */
    fun upLaodImgHead(user_id: String, path: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.10/demoshop/index.php?s=/Home/api-user-uploadhead")
                .params("user_id", user_id)
                .params("user_head", File(path))

                .execute(callback)
    }
}
