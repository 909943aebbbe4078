/*
 * Shows the sync failure screen; its retry button relaunches SyncActivity in a fresh task with the
 * force-network extra set to true.
 */
package eu.fenrifen.mbd.frontend.controllers.sync

import android.content.Intent
import android.os.Bundle
import android.view.View
import base.ActivityHost
import databinding.SyncErrorBinding

class SyncErrorActivity : ActivityHost(), View.OnClickListener {

    private lateinit var binding: SyncErrorBinding

    override fun onClick(view: View?) {
        if (view === binding.retryButton) {
            val intent = Intent(this, SyncActivity::class.java)
            // This literal must match SyncActivity's private FORCE_NETWORK key, or the retry
            // starts without forcing the network.
            intent.putExtra("SyncActivity_FORCE_NETWORK", true)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SyncErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.retryButton.setOnClickListener(this)
    }
}
