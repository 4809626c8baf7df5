package com.dorridex.marklib.ui.mark.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.util.Pair;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.dorridex.marklib.ui.home.fragment.MarkingHomeFragment;
import com.dorridex.marklib.ui.mark.adapter.MarkProgressAdapter;
import com.dorridex.marklib.ui.mark.adapter.MarkRecordAdapter;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.head.HeadTopicList;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.review.ReviewInfo;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader;
import com.dorridex.marklib.ui.mark.helper.MarkSubmitHelper;
import com.dorridex.marklib.ui.mark.helper.ProgressLoader;
import com.dorridex.marklib.ui.mark.helper.RemarkLoader;
import com.dorridex.marklib.ui.mark.helper.ReviewSubmitHelper;
import com.dorridex.marklib.ui.mark.ui.dialog.ProblemPaperDialog;
import com.dorridex.marklib.ui.mark.ui.head.HeadView;
import com.dorridex.marklib.ui.mark.ui.head.HeadViewListener;
import com.dorridex.marklib.ui.mark.ui.item.ArbitrateView;
import com.dorridex.marklib.ui.mark.ui.item.EditView;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.ui.panel.PanelView;
import com.dorridex.marklib.ui.mark.ui.review.ReviewView;
import com.dorridex.marklib.ui.mark.ui.tool.ToolListener;
import com.dorridex.marklib.ui.mark.ui.tool.ToolView;
import com.dorridex.marklib.ui.mark.view.NoScrollViewPager;
import com.dorridex.marklib.ui.mark.view.VDHRelativeLayout;
import com.dorridex.marklib.ui.set.panellist.PanelListType;
import com.dorridex.marklib.ui.set.panellist.PanelListView;
import indexcallback.IndexSelectListener;
import app.mark.callback.MarkIdCallback;
import app.mark.callback.ProgressResultCallback;
import app.mark.callback.ReviewCallback;
import app.marking.MarkStatistics;
import paintcallback.PaintEventListener;
import reviewcallback.CommitListener;
import reviewcallback.ReviewFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Marking screen: it wires the tool bar, head bar, panels, review list and submit callbacks to the
 * shared canvas and view pager.
 */
public class MarkActivity extends BaseActivity implements
		View.OnClickListener, PaintEventListener, PanelListView.PanelListClickListener,
		ReviewCallback {

	private PanelListView panelList;
	private ReviewView reviewView;
	private CanvasPhotoView canvasPhotoView;
	private NoScrollViewPager viewPager;
	LoadingDialog helpDialog;
	private ProblemPaperDialog problemPaperDialog;
	private VDHRelativeLayout canvasLayout;
	private MarkInfoNew cachedMarkInfo;
	private ImageView emptyStateImage;
	private Pair<String, String> imagePair;
	PopupWindow markPopup;
	EditView editView;
	private PopupWindow dropDownPopup;
	LinearLayout anchorLayout;
	private boolean commitBack;
	PopupWindow dismissPopup;
	private LoadingDialog loadingDialog2;
	private boolean hasPendingReview;
	MarkProgressAdapter progressAdapter;
	private String examId;
	private String examId2;
	private boolean reviewMode;
	private MarkInfoLoader markHelper;
	private MarkSubmitHelper markSubmitHelper;
	private RemarkLoader remarkLoader;
	private MarkInfoNew markInfo;
	private RMarkInfoNew reviewInfo;
	private ArbitrateView arbitrateView;
	PopupWindow menuPopup;
	private ReviewSubmitHelper reviewSubmitHelper;
	private ProgressLoader progressLoader;
	MarkRecordAdapter reviewAdapter;
	PopupWindow paperPopup;
	private ToolView toolView;
	HeadView headView;
	private PanelView panelView;
	private boolean autoFit = true;
	private boolean isLandscape = false;
	/**
	 * Empty until a topic is selected. It is passed unchanged to the progress and remark loaders.
	 */
	private String indexList = "";
	private boolean hasPendingSave = false;
	private boolean reviewSelected = false;
	/** index of the answer sheet picked while reviewing */
	private int selectedIndex = -1;
	private boolean isMarkMode = true;
	private float currentScale = 1.0f;
	private List<String> currentMarkList = new ArrayList<>();
	private boolean isPainting = false;
	/**
	 * -1 while no mark option is checked. Otherwise it holds the same value given to setMarkType:
	 * 0, 1 or 2.
	 */
	private int currentMarkStatus = -1;

	private ToolListener toolListener = new ToolListener() {
		@Override
		public void onUndo() {
			showProblemPaper();
		}

		@Override
		public void onClearPaint(boolean isClear) {
			canvasPhotoView.undoScript();
			// The field is nulled after removal, so a second clear does not remove the view again.
			if (editView != null) {
				canvasLayout.removeView(editView);
				editView = null;
			}
			emptyStateImage.setVisibility(View.GONE);
			canvasPhotoView.undoMark();
			toolView.setOptionA(false);
			toolView.setOptionG(false);
			toolView.resetOptions();
			canvasPhotoView.setCanPaint(false);
		}

		@Override
		public void onOptionB(boolean isChecked) {
			// Options B, C and D differ only in the mark value (2, 0, 1). Unchecking any of them
			// resets the status to -1 and stops painting.
			if (isChecked) {
				currentMarkStatus = 2;
				canvasPhotoView.setPaintType((byte) 104);
				canvasPhotoView.setMarkType(2);
				return;
			}
			currentMarkStatus = -1;
			canvasPhotoView.setCanPaint(false);
		}

		@Override
		public void onOptionG(boolean isChecked) {
			optionHandler.handleOptionG();
		}

		@Override
		public void onPanelToggle(boolean isChecked) {
			autoFit = isChecked;
			if (markPopup != null && markPopup.isShowing()) {
				markPopup.dismiss();
			}
		}

		@Override
		public void onOptionA(boolean isChecked) {
			emptyStateImage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onOptionF(boolean isChecked) {
			toggleEditView();
		}

		@Override
		public void onOptionH(boolean isChecked) {
			optionHandler.handleOptionH();
		}

		@Override
		public void onOptionC(boolean isChecked) {
			if (isChecked) {
				currentMarkStatus = 0;
				canvasPhotoView.setPaintType((byte) 104);
				canvasPhotoView.setMarkType(0);
				return;
			}
			currentMarkStatus = -1;
			canvasPhotoView.setCanPaint(false);
		}

		@Override
		public void onOptionI(boolean isChecked) {
			// An empty list skips loading altogether.
			if (currentMarkList.size() > 0) {
				imageLoader.loadImages(getApplicationContext(), canvasPhotoView, currentMarkList, isChecked);
			}
		}

		@Override
		public void onOptionD(boolean isChecked) {
			if (isChecked) {
				currentMarkStatus = 1;
				canvasPhotoView.setPaintType((byte) 104);
				canvasPhotoView.setMarkType(1);
				return;
			}
			currentMarkStatus = -1;
			canvasPhotoView.setCanPaint(false);
		}

		@Override
		public void onOptionEClicked(boolean isChecked, View view) {
			// Scale returns to 1.0 and zoomListener is told, so the canvas and zoom state agree.
			// Unchecking stops painting only while a tool option is active.
			if (isChecked) {
				currentScale = 1.0f;
				canvasPhotoView.setScale(currentScale);
				zoomListener.onScaleChanged(currentScale);
				canvasPhotoView.setPaintType((byte) 105);
				return;
			}
			if (toolView.hasActiveOption()) {
				canvasPhotoView.setCanPaint(false);
			}
		}
	};

	private EditView.EditItemListener editItemListener = new EditView.EditItemListener() {
		@Override
		public void onEditClick(EditView view) {
			// The field is cleared before removal, and option G is unchecked to match the removed
			// view.
			editView = null;
			canvasLayout.removeView(view);
			toolView.setOptionG(false);
		}

		@Override
		public void onReset() {
			if (markPopup != null && markPopup.isShowing()) {
				markPopup.dismiss();
			}
		}
	};

	private HeadViewListener headViewListener = new HeadViewListener() {
		@Override
		public void onMoreClicked() {
			showProblemPaper();
		}

		@Override
		public void onScoreBoardClicked() {
			isMarkMode = true;
			getCurrentPanelType();
			// The panel list is rebuilt only when it is not already showing. Repeated clicks just
			// set isMarkMode and query the panel type.
			if (panelList.getVisibility() != View.VISIBLE) {
				panelList.getType();
				canvasPhotoView.finishPaint();
				panelView.setVisibility(View.GONE);
				panelList.setVisibility(View.VISIBLE);
				canvasPhotoView.setPanel(true);
				refreshPanelVisibility();
			}
		}

		@Override
		public void onPanelToggled(LinearLayout anchor, boolean isShowing) {
			anchorLayout = anchor;
			// The loader is created once and reused. A closed panel triggers a load; an open one
			// dismisses dismissPopup.
			if (progressLoader == null) {
				progressLoader = new ProgressLoader(progressResultCallback);
			}
			if (!isShowing) {
				progressLoader.loadTopicProgress(getApplicationContext(), examId2, examId, indexList, reviewMode);
				return;
			}
			if (dismissPopup != null) {
				dismissPopup.dismiss();
			}
		}

		@Override
		public void onTopicTabClicked() {
			reviewInfo = null;
			if (reviewAdapter != null) {
				reviewAdapter.clearRecords();
			}
			selectedIndex = -1;
			commitListener.reloadIndexList();
		}

		@Override
		public void onHomeTabClicked() {
			PanelListType panelListType = panelView.getCurType();
			// Returning here avoids resetting scores when ADD is already the visible list. REDUCE
			// and DEFAULT below follow the same rule.
			if (panelListType == PanelListType.ADD && panelView.getVisibility() == View.VISIBLE) {
				return;
			}
			panelView.setListType(PanelListType.ADD);
			resetScores(true, false);
			panelView.setVisibility(View.VISIBLE);
			panelList.setVisibility(View.GONE);
			canvasPhotoView.setPanel(false);
			refreshPanelVisibility();
		}

		/** switches to another topic */
		@Override
		public void onTopicSelected(HeadTopicList headTopicList) {
			// Review state and scale are reset before the new topic's data is requested.
			reviewInfo = null;
			if (reviewAdapter != null) {
				reviewAdapter.clearRecords();
			}
			indexList = headTopicList.getTopicNum();
			currentScale = 1.0f;
			canvasPhotoView.setScale(currentScale);
			// The recheck runs only when markInfo yields a task id other than -1. Topic data loads
			// either way.
			if (MarkStatistics.getTaskIdFromResult(markInfo) != -1) {
				loadAndRecheck(indexList, false);
			}
			loadMarkData(headTopicList.getTopicNum());
			if (reviewMode && arbitrateView != null) {
				arbitrateView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onMoreToggled(LinearLayout anchor, boolean isShowing) {
			// initMoreMenu runs on every toggle, and dropDownPopup is used right after it.
			initMoreMenu();
			if (isShowing) {
				dropDownPopup.dismiss();
				return;
			}
			dropDownPopup.showAsDropDown(anchor);
		}

		@Override
		public void onPanelShown(LinearLayout anchor) {
			reviewInfo = null;
			if (reviewAdapter != null) {
				reviewAdapter.clearRecords();
			}
			anchorLayout = anchor;
			remarkLoader.loadRemarkInfo(getApplicationContext(), examId2, examId, indexList, reviewMode, 1, -1, -1, -1);
		}

		@Override
		public void onFirstPanelHidden() {
			PanelListType panelListType = panelView.getCurType();
			if (panelListType == PanelListType.REDUCE && panelView.getVisibility() == View.VISIBLE) {
				return;
			}
			panelView.setListType(PanelListType.REDUCE);
			resetScores(true, false);
			panelView.setVisibility(View.VISIBLE);
			panelList.setVisibility(View.GONE);
			canvasPhotoView.setPanel(false);
			refreshPanelVisibility();
		}

		@Override
		public void onHomeShown() {
			finish();
		}

		@Override
		public void onBoardSwitched() {
			isMarkMode = false;
			PanelListType panelListType = getCurrentPanelType();
			if (panelListType == PanelListType.DEFAULT && panelView.getVisibility() == View.VISIBLE) {
				return;
			}
			panelView.setListType(PanelListType.DEFAULT);
			panelView.getCurType();
			panelView.setVisibility(View.VISIBLE);
			panelList.setVisibility(View.GONE);
			canvasPhotoView.setPanel(false);
			refreshPanelVisibility();
		}
	};

	private ProgressResultCallback progressResultCallback = new ProgressCallback(this);

	private ReviewFilter reviewFilter = new ReviewFilter() {
		@Override
		public void onFilterCleared() {
		}

		@Override
		public void onFilterRefresh() {
			// A null at any level from markInfo down to the index list clears the reviews instead
			// of reloading them.
			if (markInfo != null) {
				if (markInfo.getResult().getBaseInfo() != null) {
					if (markInfo.getResult().getBaseInfo().getIndexList() != null) {
						reviewView.setDialogText(examId2, examId, markInfo.getResult().getBaseInfo().getIndexList(), reviewMode);
						return;
					}
					reviewView.clearReviews();
					return;
				}
				reviewView.clearReviews();
				return;
			}
			reviewView.clearReviews();
		}

		@Override
		public void onFilterPicked(ReviewInfo info) {
			// Picking a review entry clears any pending save before the recheck and paper load.
			reviewSelected = true;
			hasPendingSave = false;
			loadAndRecheck(indexList, false);
			loadPaper(info.getTaskId());
		}
	};

	private IndexSelectListener indexSelectListener = new IndexSelectListener() {
		@Override
		public void onIndexSelected(int index) {
			// The listener index starts at 0 and selectIndex expects one more, so 0 becomes 1.
			selectIndex(index + 1);
		}
	};

	private MarkIdCallback markIdCallback = new MarkIdCallback() {
		@Override
		public void onError(int status, String msg) {
			// The dialog is dismissed and the panel re-enabled before branching, so every status,
			// including 100021 which returns at once, leaves the screen usable.
			loadingDialog2.dismissLoading();
			panelList.setCanClick(true);
			// 210004, 210005 and 2 share the arbitration dialog. 5, 6, 7, 16 and any unlisted
			// status show the message and load locally.
			if (status == 210005 || status == 210004) {
				showArbitrationDialog();
			} else if (status == 210016) {
				showToast(false, msg);
				loadOrSwitchTopic(true, "");
			} else if (status == 2) {
				showArbitrationDialog();
			} else if (status == 5 || status == 6 || status == 7 || status == 16) {
				showToast(false, msg);
				loadLocal();
			} else if (status == 100021) {
				return;
			} else if (status == 18) {
				showFinishDialog(msg);
			} else {
				showToast(false, msg);
				loadLocal();
			}
		}

		/** a non-zero status means the paper was submitted as a problem paper */
		@Override
		public void onMarkDeleted(int status) {
			loadingDialog2.dismissLoading();
			// When commitBack is set, cachedMarkInfo is the data that must exist; otherwise
			// markInfo must. If it is null, nothing runs after the loading dialog is dismissed.
			if (commitBack ? cachedMarkInfo == null : markInfo == null) {
				return;
			}
			if (status != 0) {
				dismissHelpDialog();
				showToast(false, "问题卷提交成功！");
			}
			boolean fromEdit = commitBack;
			if (!commitBack) {
				MarkingHomeFragment.needRefresh = true;
				imagePair = markHelper.buildProgressText(markInfo, 1);
				showPaperTip();
			}
			// hasPendingReview takes priority over both other branches, so the toast and
			// task-status handling below are skipped in that case.
			if (hasPendingReview) {
				commitListener.goNext();
			} else if (commitBack) {
				if (status != 0) {
					showToast(false, "问题卷提交成功！");
				} else {
					// The shown number counts back from the total. For example, totalCount 10 and
					// selectedIndex 2 give 8.
					showToast(false, "第" + (reviewInfo.getTotalCount() - selectedIndex) + "份答卷重新提交分数成功！");
				}
			} else {
				// Statuses 2, 10, 11, 12 (when not single-markable), 14, 15 and 22 reset marking
				// before the dialog opens. Status 1 shows the dialog without a reset. Any status
				// not listed here does nothing.
				int taskStatus = MarkStatistics.getSingleTaskStatus(markInfo, 1);
				if (taskStatus == 0) {
					if (MarkStatistics.isSingleMarkable(markInfo)) {
						loadLocal();
					} else {
						loadMarkData(markInfo.getResult().getBaseInfo().getIndexList());
					}
				} else if (taskStatus == 1) {
					showCompleteDialog(taskStatus, headView.getShowTopic());
				} else if (taskStatus == 2) {
					resetMarking(true);
					showCompleteDialog(taskStatus, headView.getShowTopic());
				} else if (taskStatus == 10 || taskStatus == 14) {
					resetMarking(true);
					showCompleteDialog(taskStatus, headView.getShowTopic());
				} else if (taskStatus == 11 || taskStatus == 15) {
					resetMarking(true);
					showCompleteDialog(taskStatus, headView.getShowTopic());
				} else if (taskStatus == 12) {
					if (MarkStatistics.isSingleMarkable(markInfo)) {
						loadLocal();
					} else {
						resetMarking(true);
						showCompleteDialog(taskStatus, headView.getShowTopic());
					}
				} else if (taskStatus == 22) {
					resetMarking(true);
					showCompleteDialog(taskStatus, headView.getShowTopic());
				}
			}

			// Painting keeps the pager locked. Otherwise an active tool option turns painting off
			// and frees the pager. If neither holds, the scroll state is left as it was.
			if (isPainting) {
				canvasPhotoView.setPaintType((byte) 100);
				viewPager.setScroll(false);
			} else if (toolView.hasActiveOption()) {
				canvasPhotoView.setCanPaint(false);
				viewPager.setScroll(true);
			}
			viewPager.setScrollble(true);
			// reviewInfo survives a resubmission from the review list so that review context
			// stays. The adapter records are cleared in both cases.
			if (!commitBack) {
				reviewInfo = null;
			}
			if (reviewAdapter != null) {
				reviewAdapter.clearRecords();
			}
		}
	};

	private CommitListener commitListener = new CommitListener() {
		@Override
		public void goNext() {
			ReviewInfo nextInfo = reviewView.getNextReviewInfo();
			if (nextInfo != null) {
				loadPaper(nextInfo.getTaskId());
				return;
			}
			showToast(false, "已经是最后一份！");
		}

		@Override
		public void goPrevious() {
			ReviewInfo preInfo = reviewView.getPreReviewInfo();
			if (preInfo != null) {
				loadPaper(preInfo.getTaskId());
				return;
			}
			showToast(false, "已经是第一份！");
		}

		@Override
		public void reloadIndexList() {
			// Falls back to an empty index list when no markInfo is loaded.
			loadWithProgress(false, markInfo != null ? markInfo.getResult().getBaseInfo().getIndexList() : "");
		}

		@Override
		public void showPaperPopup() {
			// Shows only an already built popup that is not showing, anchored at the last anchor
			// recorded by the head bar.
			if (paperPopup != null && !paperPopup.isShowing()) {
				paperPopup.showAsDropDown(anchorLayout);
			}
		}
	};
}
