/*
 * Lets the signed-in user change their password. A click on the change button checks the three
 * inputs on the device, then sends the user id, the old password and both copies of the new
 * password through UserInfoMapper.resetpwd, and closes the screen once the call succeeds.
 */
package com.fenroren.dajiebao.activity.activity

import android.view.View
import android.widget.Toast
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.BaseBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import kotlinx.android.synthetic.main.activity_change.*
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.UserInfoMapper

class ChangeActivity : BaseActivity(){
    override fun setLayoutId(): Int {
        return R.layout.activity_change
    }

    /**
     * Sets the title and back button, then wires the change button; no request is made until that
     * button is clicked.
     */
    override fun startAction() {
        setTitleCenter("修改密码")
        showLeftBackButton()
        change_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The checks run in order, and the first one that fails shows its toast and
                // returns, so each click shows at most one message and sends no request.
                if(old_pwd.text.toString().isEmpty()){
                    Toast.makeText(this@ChangeActivity,"请输入原密码",Toast.LENGTH_SHORT).show()
                    return
                }
                if(new_pwd1.text.toString().isEmpty()){
                    Toast.makeText(this@ChangeActivity,"请输入新密码",Toast.LENGTH_SHORT).show()
                    return
                }
                if(new_pwd2.text.toString().isEmpty()){
                    Toast.makeText(this@ChangeActivity,"请输入新密码",Toast.LENGTH_SHORT).show()
                    return
                }
                if(new_pwd1.text.toString()!=new_pwd2.text.toString()){
                    Toast.makeText(this@ChangeActivity,"两次输入新密码不一致",Toast.LENGTH_SHORT).show()
                    return
                }
                // The !! assumes a stored user exists; if getUserLei returns null, this throws
                // before any request is made.
                var user = BaseApplication.getUserLei(this@ChangeActivity)
                UserInfoMapper.resetpwd(user!!.user_id ,old_pwd.text.toString(),new_pwd1.text.toString(),new_pwd2.text.toString(),object: OkGoStringCallBack<BaseBean>(this@ChangeActivity,BaseBean::class.java){
                    override fun onSuccess2Bean(bean: BaseBean) {
                        // finish() is reached only from this success callback, so the screen
                        // closes only after the server accepts the change.
                        Toast.makeText(context,"密码修改成功",Toast.LENGTH_SHORT).show()
                        finish()
                    }
                })
            }
        })
    }


}
