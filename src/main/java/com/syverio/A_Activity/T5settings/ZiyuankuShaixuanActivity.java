/*
 * Collects search filters for the built-in resource library and sends them back as one SQL-style
 * WHERE clause. The three spinner listeners and the two date-picker callbacks keep the chosen
 * values in the shaixuan* string fields. The file-name and creator texts are read only when the
 * search button is tapped. searchResourceByCondition then turns every non-empty filter into a
 * condition, joins them with "where"/"and", posts the result on the default EventBus tagged
 * "zykShaixuan", and closes the screen. Reset puts the controls and the date fields back to their
 * first or empty state.
 */
package com.syverio.A_Activity.T5settings;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_Models.FirstEvent;
import com.syverio.Utils.ToolUtils.DateUtil;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 设置界面：内置资源库筛选
 */
@SuppressLint("SimpleDateFormat")
public class ZiyuankuShaixuanActivity extends BaseActivity {

	/**
	 * Class.toString() adds a "class " prefix, so log lines read "class
	 * com.syverio...ZiyuankuShaixuanActivity".
	 */
	public static final String TAG = ZiyuankuShaixuanActivity.class.toString();
	
	// 1.媒体、2.用途、3.文件名、4.创建人、5.创建日期、6.转化状态
	Spinner spinnerMeiti, spinnerYingyong, spinnerZhuanhuanZhuangtai;
	EditText filenameET, createPerson;
	TextView qingkongStart, qingkongEnd, searchBtn, resetBtn;
	// 选择：创建开始时间、创建结束时间
	TextView xuanzeStart, shaixuanDateStartTV, xuanzeEnd, shaixuanDateEndTV;

	/**
	 * Null means no filter on that field. The spinner values are filled by the selection
	 * listeners, and the dates by the date-set callbacks or cleared back to null.
	 */
	String shaixuanMeiti = null;
	String shaixuanYingyong = null;
	String shaixuanZhuanhuanZhuangtai = null;
	String shaixuanFileName = null;
	String shaixuanCreatePerson = null;
	String shaixuanCreateDateStart = null;
	String shaixuanCreateDateEnd = null;

	/**
	 * Hold the last picked start and end day, so reopening a picker starts on that day rather than
	 * today.
	 */
	Calendar createStartDate, createEndDate;
	// 存放查询条件
	List<String> searchConditionList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ziyuanku_shaixuan);
		// Registers with the application's activity list; the search and back paths remove it
		// again before the screen closes.
		BaseApplication.addActivity(this);
		initViewAndData();
		
	}

	public void initViewAndData(){
		spinnerMeiti = (Spinner) findViewById(R.id.spinnerMeiti);
		spinnerMeiti.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes the R.array.meiti resource directly, so that array must
				// list the same entries, in the same order, as the spinner.
				String[] meitis = getResources().getStringArray(R.array.meiti);
				shaixuanMeiti = meitis[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		spinnerYingyong = (Spinner) findViewById(R.id.spinnerYingyong);
		spinnerYingyong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				String[] yinyongs = getResources().getStringArray(
						R.array.yingyong);
				shaixuanYingyong = yinyongs[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
		
		spinnerZhuanhuanZhuangtai = (Spinner) findViewById(R.id.spinnerZhuanhuanZhuangtai);
		spinnerZhuanhuanZhuangtai.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same pattern as the other spinners. Only the four status texts that
				// searchResourceByCondition knows turn into a condition; any other entry leaves
				// the status unfiltered.
				String[] zhuanhuanzhuangtais = getResources().getStringArray(R.array.zhuanhuanZhuangtai);
				shaixuanZhuanhuanZhuangtai = zhuanhuanzhuangtais[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		filenameET = (EditText) findViewById(R.id.fileNameET);
		createPerson = (EditText) findViewById(R.id.createPersonET);
		
		// Both calendars start at the current day, which is what each picker shows on its first
		// open.
		createStartDate = Calendar.getInstance();
		createEndDate = Calendar.getInstance();
		shaixuanDateStartTV = (TextView) findViewById(R.id.startDate);
		shaixuanDateEndTV = (TextView) findViewById(R.id.endDate);
		
		xuanzeStart = (TextView) findViewById(R.id.xuanzeStart);
		// Each clickable view gets its own listener instance. All of them share one switch on the
		// view id.
		xuanzeStart.setOnClickListener(new ZiyuankuShaixuanOnclickListener());
		qingkongStart = (TextView) findViewById(R.id.qingkongStart);
		qingkongStart.setOnClickListener(new ZiyuankuShaixuanOnclickListener());
		xuanzeEnd = (TextView) findViewById(R.id.xuanzeEnd);
		xuanzeEnd.setOnClickListener(new ZiyuankuShaixuanOnclickListener());
		qingkongEnd = (TextView) findViewById(R.id.qingkongEnd);
		qingkongEnd.setOnClickListener(new ZiyuankuShaixuanOnclickListener());
		searchBtn = (TextView) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new ZiyuankuShaixuanOnclickListener());
		resetBtn = (TextView) findViewById(R.id.resetBtn);
		resetBtn.setOnClickListener(new ZiyuankuShaixuanOnclickListener());
	}
	
	/**
	 * 选择完筛选条件后，构造查询条件并回传给内置资源库列表界面
	 */
	public void searchResourceByCondition(){
		// 查询前先清空查询条件列表
		if(searchConditionList != null && searchConditionList.size() > 0){
			// The list is a field reused across calls, so it is emptied first; otherwise
			// conditions from an earlier search would repeat.
			searchConditionList.clear();
		}
		// 媒体类型筛选
		if(shaixuanMeiti != null){
			// The comparisons use the exact spinner texts. A value outside these branches, such as
			// whatever entry reset selects at position 0, adds no media condition.
			if(shaixuanMeiti.equals("图片")){
				searchConditionList.add(" medianame = '图片' ");
			}else if(shaixuanMeiti.equals("音视频")){
				searchConditionList.add(" medianame = '音视频' ");
			}else if(shaixuanMeiti.equals("文档")){
				searchConditionList.add(" medianame = '文档' ");
			}
		}
		// 用途筛选
		if(shaixuanYingyong != null){
			if(shaixuanYingyong.equals("教学")){
				searchConditionList.add(" usagename = '教学' ");
			}else if(shaixuanYingyong.equals("自用")){
				searchConditionList.add(" usagename = '自用' ");
			}
		}
		// 转化状态：0-转换失败;1-转换成功;2-无需转换;3-正在转换
		if(shaixuanZhuanhuanZhuangtai != null){
			if(shaixuanZhuanhuanZhuangtai.equals("转换失败")){
				searchConditionList.add(" convertstatus = 0 ");
			}else if(shaixuanZhuanhuanZhuangtai.equals("转换成功")){
				searchConditionList.add(" convertstatus = 1 ");
			}else if(shaixuanZhuanhuanZhuangtai.equals("无需转换")){
				searchConditionList.add(" convertstatus = 2 ");
			}else if(shaixuanZhuanhuanZhuangtai.equals("正在转换")){
				searchConditionList.add(" convertstatus = 3 ");
			}
		}
		// 文件名筛选（单引号转义，防止拼接 SQL 出错）
		shaixuanFileName = filenameET.getText().toString();
		// Blank or whitespace-only input adds nothing. Text that is kept is trimmed, and each
		// single quote is doubled so it stays inside the literal. For example, O'Neil becomes
		// resourcename like '%O''Neil%'.
		if(shaixuanFileName != null && !shaixuanFileName.trim().isEmpty()){
			searchConditionList.add(" resourcename like '%" + shaixuanFileName.trim().replace("'", "''")+ "%' ");
		}
		// 创建人筛选
		shaixuanCreatePerson = createPerson.getText().toString();
		if(shaixuanCreatePerson != null && !shaixuanCreatePerson.trim().isEmpty()){
			searchConditionList.add(" uploaderName like '%" + shaixuanCreatePerson.trim().replace("'", "''") +"%' ");
		}
		// 创建日期筛选
		if(shaixuanCreateDateStart != null && !shaixuanCreateDateStart.trim().isEmpty()){
			// The dates come only from the picker callbacks, in the form yyyy-MM-dd HH:mm:ss. Both
			// bounds are strict, and the times 00:00:00 and 23:59:59 set in the callbacks make the
			// range cover whole days.
			searchConditionList.add(" uploadTime > '" + shaixuanCreateDateStart.trim()+"' ");
		}
		if(shaixuanCreateDateEnd != null && !shaixuanCreateDateEnd.trim().isEmpty()){
			searchConditionList.add(" uploadTime < '" + shaixuanCreateDateEnd.trim()+"' ");
		}
		
		// 构造查询条件，并回调内置资源库列表界面根据条件查询
		if(searchConditionList.size() > 0){
			// 构造查询条件
			StringBuffer searchCondition = new StringBuffer();
			// The first condition gets " where " and every later one " and ". With media 图片 and
			// usage 教学 the text is " where  medianame = '图片'  and  usagename = '教学' ".
			for(int i = 0; i < searchConditionList.size(); i++){
				if(i == 0){
					searchCondition.append(" where " + searchConditionList.get(i));
				}else{
					searchCondition.append(" and " + searchConditionList.get(i));
				}
			}
			// 回调内置资源库列表界面根据条件查询并展示
			Log.i(TAG, "searchCondition is " + searchCondition.toString());
			EventBus.getDefault().post(new FirstEvent(searchCondition.toString(), "zykShaixuan"));
		}else{
			// A null clause with the same tag tells the receiver that no filter was chosen.
			EventBus.getDefault().post(new FirstEvent(null, "zykShaixuan"));
		}
		
		// The activity leaves the application's list before it finishes, matching the addActivity
		// call in onCreate.
		BaseApplication.removeActivity(this);
		finish();
	}
	
	/**
	 * Clears the controls and both stored dates, but does not post anything or close the screen.
	 * The spinner fields change only when a selection event fires for position 0.
	 */
	private void resetSearchCondition(){
		spinnerMeiti.setSelection(0);
		spinnerYingyong.setSelection(0);
		spinnerZhuanhuanZhuangtai.setSelection(0);
		filenameET.setText("");
		createPerson.setText("");
		shaixuanDateStartTV.setText("");
		shaixuanCreateDateStart = null;
		shaixuanDateEndTV.setText("");
		shaixuanCreateDateEnd = null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the default EventBus when the screen is destroyed.
		EventBus.getDefault().unregister(this);
	}
	
	class ZiyuankuShaixuanOnclickListener implements View.OnClickListener{

		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			switch(v.getId()){
			
			case R.id.xuanzeStart:
				// 显示 选择创建开始日期 的日历框
				DatePickerDialog datePickerDialogStart = new DatePickerDialog(ZiyuankuShaixuanActivity.this, createStartDataSet, createStartDate.get(Calendar.YEAR), createStartDate.get(Calendar.MONTH), createStartDate.get(Calendar.DAY_OF_MONTH));
				// The picked date comes back through createStartDataSet; the dialog only seeds
				// itself from createStartDate.
				datePickerDialogStart.show();
				break;
				
			case R.id.qingkongStart:
				shaixuanDateStartTV.setText("");
				shaixuanCreateDateStart = null;// 设置回原来的默认值
				break;
				
			case R.id.xuanzeEnd:
				// 显示 选择结束日期 的日历框
				DatePickerDialog datePickerDialogEnd = new DatePickerDialog(ZiyuankuShaixuanActivity.this, createEndDataSet, createEndDate.get(Calendar.YEAR), createEndDate.get(Calendar.MONTH), createEndDate.get(Calendar.DAY_OF_MONTH));
				datePickerDialogEnd.show();
				break;
				
			case R.id.qingkongEnd:
				shaixuanDateEndTV.setText("");
				shaixuanCreateDateEnd = null;// 设置回原来的默认值
				break;
				
			// Searching closes the screen, so any later taps never reach this listener.
			case R.id.searchBtn:
				searchResourceByCondition();
				break;
				
			case R.id.resetBtn:
				resetSearchCondition();
				break;
				
			}
		}
		
	}
	
	/**
	 * 当选择创建开始日期时 的监听器
	 */
	DatePickerDialog.OnDateSetListener createStartDataSet = new DatePickerDialog.OnDateSetListener() {

	    public void onDateSet(DatePicker view, int year, int monthOfYear,
	            int dayOfMonth) {
	        // The calendar is updated before validation, so a rejected pick still becomes the day
	        // the picker shows next time.
	        createStartDate.set(Calendar.YEAR, year);
	        createStartDate.set(Calendar.MONTH, monthOfYear);
	        createStartDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	        
	        String month, day;
	        // monthOfYear is zero-based. Index 2 becomes "03", and day 5 becomes "05".
	        if(monthOfYear + 1 < 10){
	        	month = "0" + (monthOfYear + 1);
	        }else{
	        	month = "" + (monthOfYear + 1);
	        }
	        if(dayOfMonth < 10){
	        	day = "0" + dayOfMonth;
	        }else{
	        	day = "" + dayOfMonth;
	        }
	        // Start bounds are pinned to midnight, so a start date includes that whole day.
	        String zuzhuangDate = year + "-" + month + "-" + day + " 00:00:00";
	        
	        // The check runs only when an end bound exists. If the helper returns a value below
	        // zero for the pair, the pick is refused with a toast and the previous start stays
	        // unchanged.
	        if(shaixuanCreateDateEnd != null && !shaixuanCreateDateEnd.isEmpty() && DateUtil.calcTimeBetweenReturnMilliSec(zuzhuangDate, shaixuanCreateDateEnd) < 0){
	        	// 结束时间要晚于 开始时间
	        	Toast.makeText(getApplicationContext(), "开始时间不能大于结束时间", Toast.LENGTH_LONG).show();
	        }else{
	        	shaixuanCreateDateStart = zuzhuangDate;
	        	// 更新选择创建开始日期的文本框
	        	shaixuanDateStartTV.setText(zuzhuangDate);
	        }
	    }
	};
	
	/**
	 * 当选择结束日期时 的监听器
	 */
	DatePickerDialog.OnDateSetListener createEndDataSet = new DatePickerDialog.OnDateSetListener() {

	    // Mirrors the start callback, using createEndDate and the end-of-day time.
	    public void onDateSet(DatePicker view, int year, int monthOfYear,
	            int dayOfMonth) {
	        createEndDate.set(Calendar.YEAR, year);
	        createEndDate.set(Calendar.MONTH, monthOfYear);
	        createEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	        
	        String month, day;
	        if(monthOfYear + 1 < 10){
	        	month = "0" + (monthOfYear + 1);
	        }else{
	        	month = "" + (monthOfYear + 1);
	        }
	        if(dayOfMonth < 10){
	        	day = "0" + dayOfMonth;
	        }else{
	        	day = "" + dayOfMonth;
	        }
	        // End bounds use 23:59:59, so picking the same day as the start still leaves a one-day
	        // range.
	        String zuzhuangDate = year + "-" + month + "-" + day + " 23:59:59";
	        
	        // The start is passed as the second argument here, so the refusal applies when the
	        // helper returns a value above zero.
	        if(shaixuanCreateDateStart != null && !shaixuanCreateDateStart.isEmpty() && DateUtil.calcTimeBetweenReturnMilliSec(zuzhuangDate, shaixuanCreateDateStart) > 0){
	        	// 结束时间要晚于 开始时间
	        	Toast.makeText(getApplicationContext(), "结束时间不能小于开始时间", Toast.LENGTH_LONG).show();
	        }else{
	        	// 更新选择结束日期的文本框
	        	shaixuanDateEndTV.setText(zuzhuangDate);
	        	// The shown text and the stored bound are set together, so what the user sees
	        	// always matches what the search will use.
	        	shaixuanCreateDateEnd = zuzhuangDate;
	        }
	    }
	};
	
	@Override
	public void onBackPressed() {
		// Leaving by Back removes the activity from the application list but posts no event, so
		// the list screen keeps its current filter.
		BaseApplication.removeActivity(this);
		super.onBackPressed();
	}
	
}
