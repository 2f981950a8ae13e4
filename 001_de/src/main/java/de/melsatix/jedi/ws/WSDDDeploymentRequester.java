/*
 * A dialog that edits a WSDDDeployment object in place. setData supplies the deployment and the
 * current service set. prepareForRequest fills the name field and selects the services the
 * deployment already names. validateData rejects a blank name, and ok writes the trimmed name and
 * the selected names back. setData has to come first, because prepareForRequest dereferences data.
 */
package de.melsatix.jedi.ws;

import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HTextField;

import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Edits a WSDDDeployment in place: its name and the choice of its services from those the WSDD
 * manager holds. request() returns 0 after Ok.
 */
public class WSDDDeploymentRequester extends OkCancelRequester {

	private final HTextField name = new HTextField();
	private final JList services = new JList();
	private WSDDDeployment data = null;
	private Vector<String> serviceNames = new Vector<String>();


	public WSDDDeploymentRequester() {
		super("Jedi: WSDD Deployment", "Please enter the name of the deployment and select its services:");
		services.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}


	public void setData(WSDDDeployment dp, TreeSet<WSDDService> srs) {
		data = dp;
		// The names follow the TreeSet's order, which WSDDService.compareTo sorts by name.
		serviceNames = new Vector<String>();
		for (Iterator<WSDDService> i = srs.iterator(); i.hasNext();) {
			serviceNames.add(i.next().getName());
		}
	}

	protected JComponent getOkTriggerComponent() {
		return name;
	}

	protected JPanel getUserPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		WSDDTypeMappingRequester.addRow(panel, 0, "Name:", name);
		WSDDTypeMappingRequester.addRow(panel, 1, "Services:", new JScrollPane(services));
		return panel;
	}

	protected void prepareForRequest() {
		name.setText(data.getName());
		services.setListData(serviceNames);
		List<String> selected = Arrays.asList(data.getServices());
		Vector<Integer> indices = new Vector<Integer>();
		for (int i = 0; i < serviceNames.size(); i++) {
			// A name in the deployment that is no longer among the services is not selected, so ok
			// drops it from the deployment.
			if (selected.contains(serviceNames.get(i))) {
				indices.add(Integer.valueOf(i));
			}
		}
		int[] ia = new int[indices.size()];
		for (int i = 0; i < ia.length; i++) {
			ia[i] = indices.get(i).intValue();
		}
		services.setSelectedIndices(ia);
	}

	protected String validateData() {
		// Whitespace alone counts as empty, matching the trim that ok applies.
		if (name.getText().trim().length() == 0) {
			return "The name must not be empty.";
		}
		return null;
	}

	protected void ok() {
		data.setName(name.getText().trim());
		// The selected names are stored in list order, whatever order they were clicked in.
		data.setServices((String[]) services.getSelectedValuesList().toArray(new String[0]));
	}
}
