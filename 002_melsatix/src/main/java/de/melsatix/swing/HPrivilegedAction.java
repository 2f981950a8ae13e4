package de.melsatix.swing;

/**
 * Looks up a no-argument method declared by a class and makes it accessible, for
 * {@code AccessController.doPrivileged}. The same as {@link HInternalDialog.ModalPrivilegedAction}.
 */
public class HPrivilegedAction extends HInternalDialog.ModalPrivilegedAction
{
	public HPrivilegedAction(Class clazz, String methodName)
	{
		super(clazz, methodName);
	}
}
