package br.gov.obrerel.bhiss.componentes.guiaiss;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import net.sf.jasperreports.view.JRViewer;
import net.sf.jasperreports.view.JasperViewer;

public class FormatarJasperView {


  /**
   * Metodo de adicionar um botao de email na barra do visualizador do relatorio
   * @param jasperViewer visualizador do relatorio
   * @param btnEmail botao a adicionar
   */
  public static void addButtonEmail(JasperViewer jasperViewer, JButton btnEmail) {
    // Walks the viewer's component tree by fixed index. A different tree throws ClassCastException
    // or ArrayIndexOutOfBoundsException.
    JRootPane rootPane = (JRootPane)jasperViewer.getComponents()[0];
    JPanel panel = (JPanel)rootPane.getContentPane().getComponents()[0];
    JRViewer jrViewer = (JRViewer)panel.getComponents()[0];
    // These bounds apply only if that panel has no layout manager.
    btnEmail.setBounds(300, 10, 50, 20);
    btnEmail.setVisible(true);
    ((JPanel)jrViewer.getComponents()[0]).add(btnEmail);
  }
}
