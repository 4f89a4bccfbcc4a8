/*
 * Shows the about screen, with a toolbar as the action bar whose up arrow finishes the activity
 * and returns to the previous screen.
 */
package com.bradezo.once

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

//采用kotlin代码
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain mToolbar, since the later lookup uses !! and throws if it is
        // missing.
        setContentView(R.layout.activity_about)
        //将mToolbar设置为标题栏支持
        setSupportActionBar(findViewById<Toolbar>(R.id.mToolbar))
        //获取ActionBar对象
        supportActionBar?.let {
            //显示返回图标，即显示Home图标
            it.setHomeButtonEnabled(true)
            //将Home显示为向上导航
            it.setDisplayHomeAsUpEnabled(true)
        }
        //监听，返回上一级
        findViewById<Toolbar>(R.id.mToolbar)!!.setNavigationOnClickListener { finish() }
    }
}
