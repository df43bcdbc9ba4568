/*
 * A bottom sheet dialog fragment with a title, body, two buttons, an optional text field, an image
 * and a progress spinner. The chained setters only store values in fields, and createView copies
 * them onto the inflated views during onViewCreated, so they must be called before the fragment is
 * shown. The background setters, showProgress and updateTitle act on live views and so need the
 * view to exist first. A TextWatcher caps the text field's byte length and enables the positive
 * button only while the field has text. Button presses reach the caller's listeners through a
 * main-thread Handler, and those listeners are dropped in onDestroy.
 */
package com.daltanor.claire.views

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltanor.cherry.views.circularprogress.FadingCircle
import com.daltanor.claire.R

class BottomSheetDialog : BottomSheetDialogFragment() {
    internal lateinit var tvTitle: TextView
    private lateinit var bottomLayout: ConstraintLayout
    private lateinit var tvBody: TextView
    private lateinit var btNegative: Button
    internal lateinit var btPositive: Button
    private lateinit var progress: ProgressBar
    private lateinit var progressLayout: RelativeLayout
    internal var editTextProfile: EditText? = null
    private lateinit var noControllerImage: ImageView

    private var titleVisibility: Int = View.VISIBLE
    private var progressVisibility: Int = View.VISIBLE
    private var cancelVisibility: Int = View.VISIBLE
    /**
     * Defaults to false, so the sheet cannot be cancelled by back press or an outside touch unless
     * setDismissable(true) is called. The value is applied in both onCreateView and
     * onCreateDialog.
     */
    private var dismissable = false
    private var mCircleDrawable: FadingCircle? = null

    private var positiveVisibility: Int = View.VISIBLE
    internal var positiveListener: OnPositiveListener? = null
    internal var negativeListener: OnNegativeListener? = null
    /**
     * positiveClick posts through this main-looper handler, so onOk runs after the current click
     * dispatch has finished.
     */
    internal val handler = Handler(Looper.getMainLooper())
    private var negativeTint: ColorStateList? = null
    private var positiveTint: ColorStateList? = null
    /**
     * A null text color or tint means the layout's own styling is left unchanged by createView.
     */
    private var positiveTextColor: Int? = null
    private var negativeTextColor: Int? = null
    internal var titleTxt = ""
    private var bodyTxt = ""
    private var negativeTxt = ""
    private var positiveTxt = ""
    /**
     * Starts as the value passed to setEditText, is rewritten on every text change and again in
     * positiveClick, and is read trimmed through editTxt.
     */
    internal var editedText = ""
    private var editTextHint = ""
    private var positiveAlpha = 1f
    private var imageVisibility = View.GONE
    private var editVisibility = View.GONE
    /**
     * The limit is on the UTF-8 byte length, not the character count. With 24, the field holds 24
     * ASCII characters but only 8 characters that each take three bytes.
     */
    var maxByte = 24
    /**
     * Holds a single snapshot of the text as it was before the latest edit, read back as old[0].
     */
    val old: MutableList<String> = arrayListOf()

    var editor: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Clearing before adding keeps exactly one entry, so old[0] is always the text from
            // just before this change.
            old.clear()
            old.add(s.toString())
            println(s)
        }


        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s.toString().let {
                // Example: with maxByte 24 and 24 ASCII characters already in the field, typing
                // one more gives 25 bytes, which is over 24, so the field is reset to the previous
                // text.
                if (it.toByteArray().size > maxByte) {
                    // When the previous text was empty, for example when an overlong string is
                    // pasted into an empty field, the method returns at once. The text is not
                    // reverted and the button state is not updated.
                    if (old[0].isEmpty()) {
                        return
                    }
                    // The watcher is detached so that setText does not call onTextChanged again in
                    // a loop. It is reattached once the text has been restored.
                    editTextProfile?.removeTextChangedListener(this)
                    editTextProfile?.setText(old[0])
                    // Moves the caret to the end of the restored text.
                    editTextProfile?.setSelection(editTextProfile?.text!!.length)
                    editTextProfile?.addTextChangedListener(this)
                }
                // The test uses the attempted text, not the restored one, and the button is
                // disabled only when that text is empty. Half alpha is the visual sign that it is
                // disabled.
                btPositive.isEnabled = (it.isNotEmpty())
                btPositive.alpha = if (btPositive.isEnabled) 1f else 0.5f
            }
            // Reads the field again so that a reverted text is what gets stored.
            editedText = "${editTextProfile?.text}"
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Like the other setters that return this, it only stores the value for createView. Calling it
     * after the view is built has no visible effect until the view is created again.
     */
    fun setTitle(title: String): BottomSheetDialog {
        titleTxt = title
        return this
    }

    fun setBody(body: String): BottomSheetDialog {
        bodyTxt = body
        return this
    }

    fun setDismissable(isCancelable: Boolean): BottomSheetDialog {
        dismissable = isCancelable
        return this
    }

    fun setPositiveText(text: String): BottomSheetDialog {
        positiveTxt = text
        return this
    }

    fun setNegativeText(text: String): BottomSheetDialog {
        negativeTxt = text
        return this
    }

    fun setProgressVisibility(visibility: Int): BottomSheetDialog {
        progressVisibility = visibility
        return this
    }

    fun setCancelVisibility(visibility: Int): BottomSheetDialog {
        cancelVisibility = visibility
        return this
    }

    fun setTitleVisibility(visibility: Int): BottomSheetDialog {
        titleVisibility = visibility
        return this
    }

    fun setPositiveVisibility(visibility: Int): BottomSheetDialog {
        positiveVisibility = visibility
        return this
    }

    fun setPositiveClickListener(listener: OnPositiveListener): BottomSheetDialog {
        positiveListener = listener
        return this
    }

    fun setNoControllerImage(visibility: Int): BottomSheetDialog {
        imageVisibility = visibility
        return this
    }

    fun setPositiveAlpha(alpha: Float): BottomSheetDialog {
        positiveAlpha = alpha
        return this
    }

    fun setEditTextVisibility(visibility: Int): BottomSheetDialog {
        editVisibility = visibility
        return this
    }

    fun setEditTextHint(profileName: String): BottomSheetDialog {
        editTextHint = profileName
        return this
    }

    fun setEditText(profileName: String): BottomSheetDialog {
        editedText = profileName
        return this
    }

    /**
     * Registering a negative listener also forces the cancel button to be visible, overriding any
     * earlier setCancelVisibility.
     */
    fun setNegativeClickListener(listener: OnNegativeListener): BottomSheetDialog {
        cancelVisibility = View.VISIBLE
        negativeListener = listener
        return this
    }

    /**
     * Writes to the button directly, so calling it before onViewCreated throws
     * UninitializedPropertyAccessException on the lateinit field.
     */
    fun setPositiveBackground(@DrawableRes source: Int) {
        btPositive.setBackgroundResource(source)
    }

    /**
     * Changes only the shown text and not titleTxt, so a view that is recreated shows the title
     * stored by setTitle.
     */
    fun updateTitle(title: String){
        if (::tvTitle.isInitialized){
            tvTitle.text = title
        }

    }

    fun setNegativeBackground(@DrawableRes source: Int) {
        btNegative.setBackgroundResource(source)
    }

    /**
     * The color resource is resolved immediately with the given context, and the resulting tint is
     * applied in createView.
     */
    fun setNegativeBackgroundTint(context: Context, @ColorRes source: Int) {
        negativeTint = ColorStateList.valueOf(ContextCompat.getColor(context, source))
    }

    fun setNegativeTextColor(color: Int) {
        negativeTextColor = color
    }

    fun setPositiveTextColor(color: Int) {
        positiveTextColor = color
    }

    fun setPositiveBackgroundTint(context: Context, @ColorRes source: Int) {
        positiveTint = ColorStateList.valueOf(ContextCompat.getColor(context, source))
    }

    /**
     * Needs the views from createView. Each call with true builds a new 100x100 spinner drawable,
     * while a call with false keeps whatever drawable was last stored.
     */
    fun showProgress(isShow: Boolean) {
        if (isShow) {
            progressVisibility = View.VISIBLE
        } else if (!isShow) {
            progressVisibility = View.GONE
        }
        if (progressVisibility == View.VISIBLE) {
            mCircleDrawable = FadingCircle()
            mCircleDrawable!!.setBounds(0, 0, 100, 100)
            mCircleDrawable!!.setColor(ContextCompat.getColor(context!!.applicationContext, R.color.colorLimeGreen))
        }
        progress.visibility = progressVisibility
        progressLayout.visibility = progressVisibility
        progress.isIndeterminate = true
        progress.indeterminateDrawable = mCircleDrawable

        if (progressVisibility == View.VISIBLE) {
            // -1 is MATCH_PARENT, so the dialog window fills the screen while the spinner is
            // visible.
            dialog!!.window!!.setLayout(-1, -1)
            mCircleDrawable?.start()
            btPositive.alpha = 0.5f
            // Clicks are blocked by removing the listener rather than by disabling the button.
            // Hiding the progress puts back the same positiveClick handler.
            btPositive.setOnClickListener(null)
        } else {
            btPositive.alpha = 1f
            btPositive.setOnClickListener { view ->
                positiveClick(view)
            }
        }
    }

        /**
         * Leading and trailing whitespace is trimmed from the current text.
         */
        val editTxt: String
        get() = editedText.trim()

    fun interface OnPositiveListener {
        fun onOk(view: View)
    }

    fun interface OnNegativeListener {
        fun onCancel(view: View)
    }

    /**
     * The style has to be set here, before onCreateDialog builds the dialog, for it to take
     * effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_bottom_dialog, container, false)
        isCancelable = dismissable
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        createView(view)
    }

    /**
     * Looks up every view first and then applies the stored setter values. The text watcher is
     * attached last.
     */
    private fun createView(view: View) {
        bottomLayout = view.findViewById(com.daltanor.raijumobile.en.R.id.bottomLayout)
        tvTitle = view.findViewById(R.id.tvHeader)
        tvBody = view.findViewById(com.daltanor.raijumobile.en.R.id.tvContent)
        btNegative = view.findViewById(com.daltanor.raijumobile.en.R.id.btCancel)
        btPositive = view.findViewById(com.daltanor.raijumobile.en.R.id.btOk)
        progress = view.findViewById(com.daltanor.raijumobile.en.R.id.progress)
        editTextProfile = view.findViewById(com.daltanor.raijumobile.en.R.id.etProfile)
        noControllerImage = view.findViewById(R.id.noController)
        progressLayout = view.findViewById(com.daltanor.raijumobile.en.R.id.progressLayout)

        // The background color comes from the bundle built by newInstance. If arguments exist
        // without that key, getInt returns 0, which as a color int is fully transparent.
        if (arguments != null) {
            bottomLayout.setBackgroundColor(arguments!!.getInt(BACK_GROUND))
        }
        tvTitle.text = getTitle()
        tvTitle.visibility = titleVisibility
        tvBody.text = getBodyTxt()
        btNegative.text = getNegativeTxt()
        btPositive.text = getPositiveTxt()
        btPositive.alpha = positiveAlpha
        editTextProfile?.hint = editTextHint
        editTextProfile?.setText(editTxt)
        editTextProfile?.visibility = editVisibility
        // Finds the same etProfile view again, typed as AppCompatEditText, so the caret can be
        // placed after the preset text.
        val edit = this.view!!.findViewById(R.id.etProfile) as AppCompatEditText?
        edit?.setSelection(editTxt.length)
        btNegative.visibility = cancelVisibility
        btPositive.visibility = positiveVisibility

        if (progressVisibility == View.VISIBLE) {
            mCircleDrawable = FadingCircle()
            mCircleDrawable!!.setBounds(0, 0, 100, 100)
            mCircleDrawable!!.setColor(ContextCompat.getColor(context!!, R.color.colorLimeGreen))
        }
        progress.visibility = progressVisibility

        noControllerImage.visibility = imageVisibility

        // The container is shown when either the spinner or the image is visible. When both are
        // hidden, the layout's default visibility is kept.
        if (progressVisibility == View.VISIBLE || imageVisibility == View.VISIBLE) {
            progressLayout.visibility = View.VISIBLE
        }
        progress.isIndeterminate = true
        // The drawable is null here when progress is hidden.
        progress.indeterminateDrawable = mCircleDrawable

        if (progressVisibility == View.VISIBLE) {
            dialog!!.window!!.setLayout(-1, -1)
        }
        btPositive.setOnClickListener { view -> positiveClick(view) }
        btNegative.setOnClickListener(BottomSheetDialogNegativeClick(this))

        if (negativeTint != null) {
            btNegative.backgroundTintList = negativeTint
        }

        if (positiveTint != null) {
            btPositive.backgroundTintList = positiveTint
        }

        if (positiveTextColor != null) {
            btPositive.setTextColor(positiveTextColor!!)
        }

        if (negativeTextColor != null) {
            btNegative.setTextColor(negativeTextColor!!)
        }

        // The watcher is added only after the preset text has been set, so that text skips the
        // byte check and the button toggling.
        editTextProfile?.addTextChangedListener(editor)
        // A positiveAlpha below 1 from setPositiveAlpha starts the button disabled. The watcher
        // enables it once the field has text.
        if (btPositive.alpha != 1f) btPositive.isEnabled = false
    }

    /**
     * Copies the field into editedText before posting onOk, so a listener that reads editTxt sees
     * the final input.
     */
    fun positiveClick(view: View) {
            editedText = "${editTextProfile?.text}"
            handler.post {
                positiveListener?.onOk(view)
            }
    }

    /**
     * Starts the spinner each time the fragment becomes visible. Any exception is caught and only
     * printed.
     */
    override fun onStart() {
        super.onStart()
        try {
            if (progressVisibility == View.VISIBLE) {
                mCircleDrawable?.start()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After this runs the drawable field is null, so a later onStart starts nothing until
     * showProgress(true) creates a new drawable.
     */
    override fun onStop() {
        super.onStop()
        if (progressVisibility == View.VISIBLE) {
            mCircleDrawable?.apply {
                if (isRunning) {
                    stop()
                }
            }
        }
        mCircleDrawable = null
    }

    private fun getBodyTxt(): String {
        return bodyTxt
    }

    private fun getNegativeTxt(): String {
        return negativeTxt
    }

    private fun getPositiveTxt(): String {
        return positiveTxt
    }

    private fun getTitle(): String {
        return titleTxt
    }

    /**
     * The keyboard is shown only when the text field is visible and the title text differs from
     * the create_profile string. In every other case it starts hidden. Resize mode is used in both
     * cases.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        isCancelable = dismissable

        if (editVisibility == View.VISIBLE && !TextUtils.equals(getTitle(), getString(R.string.create_profile))) {
            dialog.window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            )
        } else {
            dialog.window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
        }

        dialog.setOnShowListener(BottomSheetDialogOnCreateDialogClosure(this))
        return dialog
    }

    /**
     * Drops both listeners so that the fragment no longer holds references to the caller's
     * callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()

        unregister()
    }

    fun unregister() {
        if (negativeListener != null) {
            negativeListener = null
        }

        if (positiveListener != null) {
            positiveListener = null
        }
    }

    companion object {

        /**
         * The bundle key under which newInstance stores the background color. Only this object can
         * reassign it.
         */
        var BACK_GROUND = "BG"
            private set

        /**
         * retainInstance keeps the same fragment object across configuration changes, which
         * preserves the setter fields that are not saved in the arguments bundle.
         */
        fun newInstance(@ColorInt backgroundColor: Int): BottomSheetDialog {
            val dialog = BottomSheetDialog()
            val bundle = Bundle()

            bundle.putInt(BACK_GROUND, backgroundColor)
            dialog.arguments = bundle
            dialog.retainInstance = true

            return dialog
        }
    }

    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Dismiss the dialog once the sheet is hidden
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }
}
