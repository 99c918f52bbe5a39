/*
 * Stand-in for the support library's action-bar activity, under the shrunk name the app was built
 * against. e() is its fragment manager; everything is handed on to the framework's FragmentManager.
 */
package android.support.v7.a;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class f extends Activity {

	/** The fragment manager: a() begins a transaction. */
	public Fragments e() {
		return new Fragments(getFragmentManager());
	}

	public static class Fragments {
		private final FragmentManager manager;

		Fragments(FragmentManager manager) {
			this.manager = manager;
		}

		public Transaction a() {
			return new Transaction(manager.beginTransaction());
		}
	}

	/** a(int, Fragment) adds a fragment to a container; a() commits. */
	public static class Transaction {
		private final FragmentTransaction transaction;

		Transaction(FragmentTransaction transaction) {
			this.transaction = transaction;
		}

		public Transaction a(int containerViewId, Fragment fragment) {
			transaction.add(containerViewId, fragment);
			return this;
		}

		public int a() {
			return transaction.commit();
		}
	}
}
