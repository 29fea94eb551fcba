/*
 * Callback taking the Tb_Class_student to remove as a member.
 */
package com.brirevan.listener;

import com.brirevan.entity.Tb_Class_student;

public interface TeacherClassMemberManagerListener {
	public void removeMember(Tb_Class_student tb_student);
}
