/*
 * Backs an account screen in which rows rl1 to rl7, the logout button and the avatar all share one
 * onClick that dispatches on view id. Several actions only proceed when BaseApplication.userType
 * is "1" and show a toast otherwise. The service row opens a dialog with the number stored under
 * "tel". Its positive button asks the host MyActivity for CALL_PHONE instead of dialing, and
 * daCall places the actual call. Logout clears local user state, opens LoginActivity and finishes
 * the host. onResume loads the avatar and makes it clickable only for userType "1".
 */
package npay.npay.yinmengyuan.fragment.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.drawee.view.SimpleDraweeView
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.activity.activity.AboutActivity
import com.fenroren.dajiebao.activity.activity.BindUserActivity
import com.fenroren.dajiebao.activity.activity.CMessageActivity
import com.fenroren.dajiebao.activity.activity.ChangeActivity
import com.fenroren.dajiebao.activity.activity.LoginActivity
import com.fenroren.dajiebao.activity.activity.MyActivity
import com.fenroren.dajiebao.activity.activity.PingListActivity
import com.fenroren.dajiebao.activity.activity.UpActivity
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.BaseBean
import com.fenroren.dajiebao.utils.SPUtils
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack

import npay.npay.yinmengyuan.mapper.UserInfoMapper

class DFragment : Fragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater!!.inflate(R.layout.fragment_d, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every row registers this fragment as its listener, so any new row also needs a matching
        // branch in onClick.
        this.view.findViewById<RelativeLayout>(R.id.rl1).setOnClickListener(this)
        this.view.findViewById<RelativeLayout>(R.id.rl2).setOnClickListener(this)
        this.view.findViewById<RelativeLayout>(R.id.rl3).setOnClickListener(this)
        this.view.findViewById<RelativeLayout>(R.id.rl4).setOnClickListener(this)
        this.view.findViewById<RelativeLayout>(R.id.rl5).setOnClickListener(this)
        this.view.findViewById<RelativeLayout>(R.id.rl6).setOnClickListener(this)
        this.view.findViewById<RelativeLayout>(R.id.rl7).setOnClickListener(this)
        this.view.findViewById<TextView>(R.id.out_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.id) {
            // This branch is only reachable for userType "1", because onResume attaches the
            // listener to head_img only then. The cast means a host other than MyActivity throws
            // ClassCastException.
            npay.npay.dajiebao.R.id.head_img -> {
                val list = ArrayList<String>()
                list.add(Manifest.permission.CAMERA)
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                (this.activity as MyActivity).getPermissions(111, list)
            }
            // rl1, rl3 and rl4 require userType "1", while rl2, rl5 and rl7 open their screens
            // with no check.
            npay.npay.dajiebao.R.id.rl1 -> {
                if (BaseApplication.userType.equals("1")) {
                    val inn = Intent(context, CMessageActivity::class.java)
                    startActivity(inn)
                } else{
                    Toast.makeText(context, "请绑定手机", Toast.LENGTH_SHORT).show()
                }
            }
            npay.npay.dajiebao.R.id.rl2 -> {
                val inn = Intent(context, BindUserActivity::class.java)
                startActivity(inn)
            }
            npay.npay.dajiebao.R.id.rl3 -> {
                if (BaseApplication.userType.equals("1")) {
                    val inn = Intent(context, ChangeActivity::class.java)
                    startActivity(inn)
                } else{
                    Toast.makeText(context, "请绑定手机", Toast.LENGTH_SHORT).show()
                }
            }
            npay.npay.dajiebao.R.id.rl4 -> {
                if (BaseApplication.userType.equals("1")) {
                    val inn = Intent(context, UpActivity::class.java)
                    startActivity(inn)
                } else{
                    Toast.makeText(context, "请绑定手机", Toast.LENGTH_SHORT).show()
                }
            }
            npay.npay.dajiebao.R.id.rl5 -> {
                val inn = Intent(context, AboutActivity::class.java)
                startActivity(inn)
            }
            npay.npay.dajiebao.R.id.rl6 -> {
                toKefu()
            }
            npay.npay.dajiebao.R.id.rl7 -> {
                val inn = Intent(context, PingListActivity::class.java)
                startActivity(inn)
            }
            npay.npay.dajiebao.R.id.out_btn -> {
                // The server logout is only sent for userType "1", and the !! throws if no user
                // record is stored. The call is asynchronous, and the code below runs without
                // waiting for its result.
                if (BaseApplication.userType.equals("1")) {
                    UserInfoMapper.loginout(BaseApplication.getUserLei(context)!!.user_id,object : OkGoStringCallBack<BaseBean>(context, BaseBean::class.java, false) {
                        override fun onSuccess2Bean(bean: BaseBean) {
                            Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show()
                        }
                    })
                }
                // Local state is reset to "-1" and both stored user records are cleared, whether
                // or not the server call was made or succeeded.
                BaseApplication.userType = "-1"
                BaseApplication.setUserLei(context, null)
                BaseApplication.setUserLong(context, null)
                val inn = Intent(context, LoginActivity::class.java)
                // The host activity is finished right after this, so pressing back from the login
                // screen does not return here.
                startActivity(inn)
                (activity as MyActivity).finish()
            }
        }
    }

    private fun toKefu() {
        val list = ArrayList<String>()
        list.add(Manifest.permission.CALL_PHONE)
        // The dialog shows the stored "tel" value, or "400" if none is stored. The positive button
        // only requests permission through the host, and the negative button just closes the
        // dialog.
        MaterialDialog.Builder(context)
                .cancelable(false)
                .content(SPUtils.getString(context, "tel", "400"))
                .contentColor(resources.getColor(R.color.textcolor))
                .contentGravity(GravityEnum.CENTER)
                .backgroundColor(Color.WHITE)
                .canceledOnTouchOutside(true)
                .positiveText("拨打")
                .onPositive { dialog, which -> (activity as MyActivity).getPermissions(122, list) }
                .negativeText("取消")
                .show()
    }

    /**
     * Places a direct call with an ACTION_CALL intent. It needs CALL_PHONE to have been
     * granted first.
     */
    fun daCall(){
        val intent = Intent()
        intent.action = Intent.ACTION_CALL
        // The number is read the same way as in the dialog, so the dialed number matches the one
        // shown. A stored "12345" gives the URI "tel:12345".
        val data = Uri.parse("tel:" + SPUtils.getString(context, "tel", "400"))
        intent.data = data
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        if (BaseApplication.userType.equals("1")) {
            // The URL is the fixed prefix followed directly by the stored avatar path, with no
            // separator added. The listener is attached on every resume, and only while userType
            // is "1".
            view.findViewById<SimpleDraweeView>(R.id.head_img).setImageURI(StringBuilder("http://203.0.113.10/appserver").append(BaseApplication.getUserLei(context)?.avatar).toString())
            view.findViewById<SimpleDraweeView>(R.id.head_img).setOnClickListener(this)
        }
    }
}
