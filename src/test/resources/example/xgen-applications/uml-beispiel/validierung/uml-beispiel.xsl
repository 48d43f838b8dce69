<?xml version="1.0" encoding="UTF-8"?>
<!--
  Übersetzte Fassung von uml-beispiel.sch (im Stil eines ISO-Schematron-Skeletts, XSLT 2.0, ohne fired-rule wie mit generate-fired-rule=false).
  Quelle: das normalisierte UML-Modell. Ergebnis: SVRL im Namensraum http://purl.oclc.org/dsdl/svrl.
-->
<xsl:stylesheet version="2.0"
                xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:svrl="http://purl.oclc.org/dsdl/svrl"
                xmlns:xmi="http://www.omg.org/spec/XMI/20131001"
                xmlns:uml="http://www.eclipse.org/uml2/5.0.0/UML"
                exclude-result-prefixes="xs xmi uml">

  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <!-- Parameter, die der XGenerator übergibt (hier nicht ausgewertet) -->
  <xsl:param name="model-collection" as="document-node()*" required="no" select="()"/>
  <xsl:param name="codelists-collection" as="document-node()*" required="no" select="()"/>
  <xsl:param name="icon-directory" required="no" select="()"/>

  <!-- Ort eines Knotens als XPath -->
  <xsl:template match="node() | @*" mode="schematron-get-full-path">
    <xsl:for-each select="ancestor-or-self::*">
      <xsl:text>/</xsl:text>
      <xsl:value-of select="name()"/>
      <xsl:text>[</xsl:text>
      <xsl:value-of select="count(preceding-sibling::*[name() = name(current())]) + 1"/>
      <xsl:text>]</xsl:text>
    </xsl:for-each>
    <xsl:if test="self::attribute()">
      <xsl:value-of select="concat('/@', name())"/>
    </xsl:if>
  </xsl:template>

  <!-- Wurzel -->
  <xsl:template match="/">
    <svrl:schematron-output title="Prüfungen der Anwendung UML-Beispiel" schemaVersion="1.0.0">
      <svrl:ns-prefix-in-attribute-values uri="http://www.omg.org/spec/XMI/20131001" prefix="xmi"/>
      <svrl:ns-prefix-in-attribute-values uri="http://www.eclipse.org/uml2/5.0.0/UML" prefix="uml"/>
      <svrl:active-pattern id="klassen" name="Klassen"/>
      <xsl:apply-templates select="/" mode="M1"/>
    </svrl:schematron-output>
  </xsl:template>

  <!-- Pattern klassen -->
  <xsl:template match="packagedElement[@xmi:type = 'uml:Class']" priority="1000" mode="M1">

    <!-- UML-001 -->
    <xsl:choose>
      <xsl:when test="matches(@name, '^\p{Lu}')"/>
      <xsl:otherwise>
        <svrl:failed-assert id="UML-001" role="error" test="matches(@name, '^\p{{Lu}}')">
          <xsl:attribute name="location">
            <xsl:apply-templates select="." mode="schematron-get-full-path"/>
          </xsl:attribute>
          <svrl:text>Der Name der Klasse „<xsl:value-of select="@name"/>“ muss mit einem Großbuchstaben beginnen.</svrl:text>
        </svrl:failed-assert>
      </xsl:otherwise>
    </xsl:choose>

    <!-- UML-002 -->
    <xsl:choose>
      <xsl:when test="ownedComment"/>
      <xsl:otherwise>
        <svrl:failed-assert id="UML-002" role="warning" test="ownedComment">
          <xsl:attribute name="location">
            <xsl:apply-templates select="." mode="schematron-get-full-path"/>
          </xsl:attribute>
          <svrl:text>Die Klasse „<xsl:value-of select="@name"/>“ hat keinen Kommentar.</svrl:text>
        </svrl:failed-assert>
      </xsl:otherwise>
    </xsl:choose>

    <xsl:apply-templates select="*" mode="M1"/>
  </xsl:template>

  <xsl:template match="text()" priority="-1" mode="M1"/>
  <xsl:template match="@* | node()" priority="-2" mode="M1">
    <xsl:apply-templates select="*" mode="M1"/>
  </xsl:template>

</xsl:stylesheet>
