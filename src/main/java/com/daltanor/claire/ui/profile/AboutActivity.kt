package com.daltanor.claire.ui.profile

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.daltanor.claire.R

// Shows the app's version, handed in as the extra "VERSION" by UserProfileActivity.
class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<TextView>(R.id.tvVersion).text = intent.getStringExtra("VERSION")
    }
}
