/*
 * Pages through the logged-in teacher's classes, giving each a ClassMemberFragment built from the
 * class id and the class name as title. An empty class list yields exactly one page, an
 * EmptyFragment titled 没有绑定班级. Classes are copied into classLists when the adapter is built and
 * not read again.
 */
package com.brirevan.teacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brirevan.data.service.AccountDataService;
import com.brirevan.entity.LoginTeacherEntity;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.teacher.fragment.ClassMemberFragment;
import com.brirevan.teacher.fragment.EmptyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 【描述】班级成员
 */
public class ClassMemberPagerAdapter extends FragmentStatePagerAdapter {
	private List<Tb_Class_Teacher> classLists = new ArrayList<Tb_Class_Teacher>();

	public ClassMemberPagerAdapter(FragmentManager fm) {
		super(fm);
		// Casting to LoginTeacherEntity fails if the logged-in user is of another kind;
		// getClassteacherList must not return null for addAll.
		LoginTeacherEntity teacherEntity = ((LoginTeacherEntity) AccountDataService
				.getInstance().getLoginUserEntity());
		classLists.addAll(teacherEntity.getClassteacherList());
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment fragment;
		// Checking for an empty list first keeps pos 0 of the single placeholder page from
		// indexing into classLists.
		if (classLists.size() == 0) {
			fragment = new EmptyFragment();
		} else {
			Tb_Class_Teacher tbClass = classLists.get(pos);
			fragment = ClassMemberFragment.newInstance("" + tbClass.getClassid());
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		String title;
		if (classLists.size() == 0) {
			title = "没有绑定班级";
		} else {
			Tb_Class_Teacher tbClass = classLists.get(pos);
			title = tbClass.getClassname();
		}
		return title;
	}

	@Override
	public int getCount() {
		return classLists.size() == 0 ? 1 : classLists.size();
	}
}
